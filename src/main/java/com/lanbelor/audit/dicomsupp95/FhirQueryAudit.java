/*
 * Collects everything one query audit needs at construction and renders it on demand as a fresh
 * DOM tree. getXML() checks the required participants, then appends the event, the participants,
 * the audit source and the participant objects in a fixed order. It hands participant and detail
 * rendering to ActiveParticipant and ParticipantObject. Subclasses supply only the transaction
 * code and name and how the details list is formed.
 */
package com.lanbelor.audit.dicomsupp95;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.AuditException;
import com.lanbelor.audit.ParticipantObject;

import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * DICOM audit message (Supplement 95 coding: code, codeSystemName, displayName) of a FHIR query:
 * EventID 110112 Query with the transaction as EventTypeCode, the source, human requestor and
 * destination ActiveParticipants, the audit source, one patient object per patient id and the
 * query object (type 2, role 24) holding the query id and the details. The event time is taken
 * when the audit is created.
 */
public abstract class FhirQueryAudit {

	private final String transaction;
	private final String transactionName;
	private final int eventOutcomeIndicator;
	private final String auditSourceID;
	private final String auditEnterpriseSiteID;
	private final String auditSourceTypeCode;
	private final ActiveParticipant source;
	private final ActiveParticipant destination;
	private final ActiveParticipant humanRequestor;
	private final byte[] queryID;
	private final List<String> patientIds;
	private final List<ParticipantObject> queryDetails;
	/**
	 * Captured once when the object is built, using the system default offset, so every getXML()
	 * call on the same audit reports the same event time.
	 */
	private final String eventDateTime = OffsetDateTime.now()
			.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));

	protected FhirQueryAudit(String transaction, String transactionName, int eventOutcomeIndicator,
			String auditSourceID, String auditEnterpriseSiteID, String auditSourceTypeCode,
			ActiveParticipant source, ActiveParticipant destination, ActiveParticipant humanRequestor,
			byte[] queryID, List<String> patientIds, List<ParticipantObject> queryDetails) {
		this.transaction = transaction;
		this.transactionName = transactionName;
		this.eventOutcomeIndicator = eventOutcomeIndicator;
		this.auditSourceID = auditSourceID;
		this.auditEnterpriseSiteID = auditEnterpriseSiteID;
		this.auditSourceTypeCode = auditSourceTypeCode;
		this.source = source;
		this.destination = destination;
		this.humanRequestor = humanRequestor;
		this.queryID = queryID;
		this.patientIds = patientIds;
		this.queryDetails = queryDetails;
	}

	/**
	 * Builds a new document on each call and returns its AuditMessage root element. Null patient
	 * ids are left out; a missing source or destination participant throws AuditException.
	 */
	public Element getXML() throws AuditException {
		// Checked before anything is built, so no partial document is produced.
		if (source == null || destination == null) {
			throw new AuditException("An audit message needs a source and a destination ActiveParticipant");
		}
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new AuditException("Unable to create the audit document: " + e.getMessage(), e);
		}
		Element root = doc.createElement("AuditMessage");
		doc.appendChild(root);

		Element event = append(root, "EventIdentification");
		event.setAttribute("EventActionCode", "E");
		event.setAttribute("EventDateTime", eventDateTime);
		event.setAttribute("EventOutcomeIndicator", Integer.toString(eventOutcomeIndicator));
		code(append(event, "EventID"), "110112", "DCM", "Query");
		code(append(event, "EventTypeCode"), transaction, "IHE Transactions", transactionName);

		// The source and the human requestor are written with UserIsRequestor true and the
		// destination with false; the human requestor gets no RoleIDCode.
		source.appendTo(root, true, "110153", "Source Role ID");
		if (humanRequestor != null) {
			humanRequestor.appendTo(root, true, null, null);
		}
		destination.appendTo(root, false, "110152", "Destination Role ID");

		Element auditSource = append(root, "AuditSourceIdentification");
		auditSource.setAttribute("AuditEnterpriseSiteID", auditEnterpriseSiteID);
		auditSource.setAttribute("AuditSourceID", auditSourceID);
		append(auditSource, "AuditSourceTypeCode").setAttribute("code", auditSourceTypeCode);

		// A null list writes no patient objects at all.
		if (patientIds != null) {
			for (String id : patientIds) {
				if (id == null) {
					continue;
				}
				Element patient = participantObject(root, id, "1", "1");
				code(append(patient, "ParticipantObjectIDTypeCode"), "2", "RFC-3881", "Patient Number");
			}
		}

		// The query bytes appear twice: decoded as UTF-8 for the ParticipantObjectID and
		// base64-encoded in ParticipantObjectQuery; a null queryID writes neither.
		Element query = participantObject(root, queryID != null ? new String(queryID, StandardCharsets.UTF_8) : null, "2", "24");
		code(append(query, "ParticipantObjectIDTypeCode"), transaction, "IHE Transactions", transactionName);
		if (queryID != null) {
			append(query, "ParticipantObjectQuery").setTextContent(Base64.getEncoder().encodeToString(queryID));
		}
		// Details are added last, after the type code and query children, the order
		// ParticipantObject.addTo requires; null entries, such as the singleton list of a null
		// detail, are skipped.
		for (ParticipantObject detail : queryDetails) {
			if (detail != null) {
				detail.addTo(query);
			}
		}
		// Only the root is returned; the Document that AuditTrail.send takes is
		// root.getOwnerDocument().
		return root;
	}

	/**
	 * Creates the ParticipantObjectIdentification under the root and writes the ID only when there
	 * is one; the type code and role are always set.
	 */
	private static Element participantObject(Element root, String id, String typeCode, String role) {
		Element e = append(root, "ParticipantObjectIdentification");
		if (id != null) {
			e.setAttribute("ParticipantObjectID", id);
		}
		e.setAttribute("ParticipantObjectTypeCode", typeCode);
		e.setAttribute("ParticipantObjectTypeCodeRole", role);
		return e;
	}

	/**
	 * Creates the child in the parent's own document, appends it and returns it so the caller can
	 * set attributes.
	 */
	private static Element append(Element parent, String name) {
		Element e = parent.getOwnerDocument().createElement(name);
		parent.appendChild(e);
		return e;
	}

	/**
	 * Writes the Supplement 95 code triple used by EventID, EventTypeCode and
	 * ParticipantObjectIDTypeCode.
	 */
	private static void code(Element e, String code, String codeSystemName, String displayName) {
		e.setAttribute("code", code);
		e.setAttribute("codeSystemName", codeSystemName);
		e.setAttribute("displayName", displayName);
	}
}
