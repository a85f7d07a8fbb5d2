/*
 * Declares a logging sink with four message levels (error, warn, info, fine, finest) plus adders
 * for FHIR, SOAP, HL7 v2 and SQL payloads, a separate no-argument log() call, and access to the
 * LoggerFactory behind it.
 */
package com.lanbelor.hl7v3.interfaces.logging;

import ca.uhn.hl7v2.model.Message;

import javax.xml.soap.SOAPMessage;

public interface Logger {

	void addError(String message);
	
	void addError(String message, Throwable throwable);
	
	void addError(Throwable throwable);
	
	void addWarn(String message);
	
	void addWarn(String message, Throwable throwable);
	
	void addInfo(String message);
	
	void addFine(String message);
	
	void addFinest(String message);
	
	void addFHIRRequest(String fhir, String url);
	
	void addFHIRResponse(String response, String url);
	
	/**
	 * Differs from the two-argument form only by the extra boolean; what that flag changes is left
	 * to the implementation.
	 */
	void addSOAPMessageRequest(SOAPMessage soap, String transaction, boolean log);
		
	void addSOAPMessageRequest(SOAPMessage soap, String transaction);
	
	void addSOAPMessageResponse(SOAPMessage soap, String transaction);
	
	void addHL7v2MessageRequest(Message hl7, String transaction);
	
	void addHL7v2MessageResponse(Message hl7, String transaction);
	
	void addSQL(String sql);
	
	void log();
	
	LoggerFactory getFactory();
	
}
