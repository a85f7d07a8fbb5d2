/*
 * Carries request metadata handed to operations alongside the HL7 message: remote address and
 * host, reply-to, action, destination, message ID, and an optional audit user and SAML assertion
 * elements. The constructors are the only way to set fields, so an instance does not change after
 * construction.
 */
package com.lanbelor.hl7v3.interfaces.command;

import java.util.List;

import org.w3c.dom.Element;

public class MessageInfo {
	
	private String remoteIP;
	private String remoteHost;
	private String replyTo;
	private String action;
	private String to;
	private String messageID;
	private String assertionAuditUser;
	private List<Element> samlAssertions;
	
	public MessageInfo(String remoteIP, String remoteHost, String replyTo, String action, String to, String messageID) {
		// This shorter form leaves the audit user and assertion list null, so callers of
		// getAssertionAuditUser and getSamlAssertions must handle null.
		this(remoteIP, remoteHost, replyTo, action, to, messageID, null, null);
	}
	
	public MessageInfo(String remoteIP, String remoteHost, String replyTo, String action, String to, String messageID, String assertionAuditUser, List<Element> samlAssertions) {
		this.remoteIP = remoteIP;
		this.remoteHost = remoteHost;
		this.replyTo = replyTo;
		this.action = action;
		this.to = to;
		this.messageID = messageID;
		this.assertionAuditUser = assertionAuditUser;
		this.samlAssertions = samlAssertions;
	}

	public String getRemoteHost() {
		return remoteHost;
	}
		
	public String getMessageID() {
		return messageID;
	}

	public String getRemoteIP() {
		return remoteIP;
	}

	public String getReplyTo() {
		return replyTo;
	}

	public String getAction() {
		return action;
	}

	public String getTo() {
		return to;
	}

	public String getAssertionAuditUser() {
		return assertionAuditUser;
	}

	/**
	 * Returns the same list reference the constructor received.
	 */
	public List<Element> getSamlAssertions() {
		return samlAssertions;
	}
}
