/*
 * Parses syslog text with the Parser, starting at a chosen grammar rule, walks the resulting tree
 * with a SyslogMessageHandlerVisitor and returns the DecodedSyslogMessage that visitor built.
 * setHeader also copies hostname, facility, severity and process id into fields that the getters
 * read; setMessage and setBody leave those fields unchanged. All three parse methods are
 * synchronized on the handler, and each call uses its own Parser and visitor.
 */
package com.lanbelor.audit.abnf.parser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MessageHandler {

	private Logger logger = LogManager.getLogger(MessageHandler.class);
	private String hostname;
	private String processId;
	private int severity;
	private int facility;

	/**
	 * @return the hostname
	 */
	public String getHostname() {
		return hostname;
	}


	/**
	 * @return the processId
	 */
	public String getProcessId() {
		return processId;
	}


	/**
	 * @return the severity
	 */
	public int getSeverity() {
		return severity;
	}


	/**
	 * @return the facility
	 */
	public int getFacility() {
		return facility;
	}

	public MessageHandler(){
		logger.debug("MessageHandler instantiated");
	}

	/**
	 * Parse the header and keep its hostname, facility, severity and process id
	 * @param s - String header
	 * @return decodedSyslogMessage - formatted
	 * @throws SyslogHeaderParseException
	 */
	public synchronized DecodedSyslogMessage setHeader(String s) throws SyslogHeaderParseException {
		// Parsing starts at the HEADER rule, so only a header string is matched. Any exception,
		// including a runtime one raised while reading the decoded fields, is logged and wrapped
		// in SyslogHeaderParseException.
		Parser p = new Parser();
		try {
			Rule r = p.parse("HEADER", s, false);
			Visitor v = new SyslogMessageHandlerVisitor();
			v.visit(r);
			DecodedSyslogMessage d = ((SyslogMessageHandlerVisitor) v).getDecodedSyslogMessage();
			this.hostname = d.getHostname();
			this.facility = d.getPriority().getFacility();
			this.severity = d.getPriority().getSeverity();
			this.processId = d.getProcID();
			return d;
		} catch (Exception e) {
			logger.error("The message could not be stored: " + e.getMessage(), e);
			e.printStackTrace();
			throw new SyslogHeaderParseException("The message could not be stored: " + e.getMessage(), e);
		}
	}
	
	public synchronized void setBody(String s) throws SyslogHeaderParseException {
		Parser p = new Parser();
		try {
			Rule r = p.parse("MSG-UTF8", s, false);
			Visitor v = new SyslogMessageHandlerVisitor();
			v.visit(r);
		} catch (Exception e) {
			logger.error("The message could not be stored: " + e.getMessage(), e);
			e.printStackTrace();
			throw new SyslogHeaderParseException("The message could not be stored: " + e.getMessage(), e);
		}
	}

	/**
	 * Parse the message and return a decodedSyslogMessage object
	 * @param s
	 * @return
	 * @throws SyslogHeaderParseException 
	 */
	public synchronized DecodedSyslogMessage setMessage(String s) throws SyslogHeaderParseException {
		// A null message is rejected before any parsing starts.
		if (s == null) {
			logger.error("No syslog message sent to the MessageHandler");
			throw new SyslogHeaderParseException("No syslog message sent to the MessageHandler");
		}
		Parser p = new Parser();
		Rule r;
		try {
			r = p.parse("SYSLOG-MSG", s, true);
			Visitor v = new SyslogMessageHandlerVisitor();
			v.visit(r);
			return ((SyslogMessageHandlerVisitor) v).getDecodedSyslogMessage();
		} catch (IllegalArgumentException e) {
			logger.error("The message can't be parsed: " + e.getMessage(), e);
			throw e;
		} catch (ParserException e) {
			e.printStackTrace();
			throw new SyslogHeaderParseException("Syslog message is not rfc5424 compliant: " + e.getMessage(), e);
		}
	}
}
