/*
 * Holds one participant's identity and network access point and writes it as an ActiveParticipant
 * element. The requestor flag and the role are given on each call, so the same participant can be
 * the source in one message and the destination in another. Attributes whose stored value is null
 * are skipped through setAttribute, which ParticipantObject also uses.
 */
package com.lanbelor.audit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One ActiveParticipant of a DICOM audit message. Null values leave their attribute out.
 */
public class ActiveParticipant {

	private final String userID;
	private final String alternativeUserID;
	private final String userName;
	private final String networkAccessPointID;
	private final String networkAccessPointTypeCode;

	public ActiveParticipant(String userID, String alternativeUserID, String userName,
			String networkAccessPointID, String networkAccessPointTypeCode) {
		this.userID = userID;
		this.alternativeUserID = alternativeUserID;
		this.userName = userName;
		this.networkAccessPointID = networkAccessPointID;
		this.networkAccessPointTypeCode = networkAccessPointTypeCode;
	}

	/**
	 * Appends this participant to the AuditMessage element; a null roleIDCode writes no RoleIDCode.
	 */
	public Element appendTo(Element auditMessage, boolean userIsRequestor, String roleIDCode, String roleName) {
		// Creates the element from the AuditMessage's own document, because a DOM node can only be
		// appended inside the document that created it.
		Document doc = auditMessage.getOwnerDocument();
		Element e = doc.createElement("ActiveParticipant");
		setAttribute(e, "UserID", userID);
		setAttribute(e, "AlternativeUserID", alternativeUserID);
		setAttribute(e, "UserName", userName);
		e.setAttribute("UserIsRequestor", Boolean.toString(userIsRequestor));
		setAttribute(e, "NetworkAccessPointID", networkAccessPointID);
		setAttribute(e, "NetworkAccessPointTypeCode", networkAccessPointTypeCode);
		if (roleIDCode != null) {
			Element role = doc.createElement("RoleIDCode");
			role.setAttribute("code", roleIDCode);
			role.setAttribute("codeSystemName", "DCM");
			role.setAttribute("displayName", roleName);
			e.appendChild(role);
		}
		auditMessage.appendChild(e);
		return e;
	}

	/**
	 * Writes the attribute only when the value is present, so null means absent rather than an
	 * empty attribute.
	 */
	static void setAttribute(Element e, String name, String value) {
		if (value != null) {
			e.setAttribute(name, value);
		}
	}
}
