/*
 * Carries optional attributes and one optional typed detail for a participant object, and writes
 * them onto a ParticipantObjectIdentification element that the caller has already created and
 * filled. FhirQueryAudit uses it for the query object after adding the ID type code and query
 * children, so the detail lands last.
 */
package com.lanbelor.audit;

import java.util.Base64;

import org.w3c.dom.Element;

/**
 * Adds to a ParticipantObjectIdentification: the three attributes when not null, and one
 * ParticipantObjectDetail (type and base64 value) when the type is not null.
 */
public class ParticipantObject {

	private final String participantObjectID;
	private final String participantObjectDataLifeCycle;
	private final String participantObjectSensitivity;
	private final String detailType;
	private final byte[] detailValue;

	public ParticipantObject(String participantObjectID, String participantObjectDataLifeCycle,
			String participantObjectSensitivity, String detailType, byte[] detailValue) {
		this.participantObjectID = participantObjectID;
		this.participantObjectDataLifeCycle = participantObjectDataLifeCycle;
		this.participantObjectSensitivity = participantObjectSensitivity;
		this.detailType = detailType;
		this.detailValue = detailValue;
	}

	/**
	 * Call after the IDTypeCode, Name or Query children are in place: the detail goes last.
	 */
	public void addTo(Element participantObjectIdentification) {
		// Uses ActiveParticipant's null-skipping helper; a non-null ParticipantObjectID here
		// replaces one the caller already set on the element.
		ActiveParticipant.setAttribute(participantObjectIdentification, "ParticipantObjectID", participantObjectID);
		ActiveParticipant.setAttribute(participantObjectIdentification, "ParticipantObjectDataLifeCycle", participantObjectDataLifeCycle);
		ActiveParticipant.setAttribute(participantObjectIdentification, "ParticipantObjectSensitivity", participantObjectSensitivity);
		if (detailType != null) {
			Element detail = participantObjectIdentification.getOwnerDocument().createElement("ParticipantObjectDetail");
			detail.setAttribute("type", detailType);
			// A null value is encoded as an empty array, so a detail that has a type always
			// carries a value attribute.
			detail.setAttribute("value", Base64.getEncoder().encodeToString(detailValue != null ? detailValue : new byte[0]));
			participantObjectIdentification.appendChild(detail);
		}
	}
}
