/*
 * Holds the fields of one parsed syslog message as plain mutable state: each setter logs the
 * incoming value at debug level and stores it, and the getters hand the stored values back. The
 * numeric priority is turned into a Priority object that splits it into facility and severity. The
 * date string is parsed into a Joda DateTime. The structured-data list starts empty and has no
 * setter.
 */
package com.lanbelor.audit.abnf.parser;

import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.DateTime;

/**
 * Object representing the decoded syslog message.
 * Converts the string representing the prio into facility/severity :
 * Facility f = priority / 8
 * Severity s = priority % 8
 *
 *
 */
public class DecodedSyslogMessage {

	private Priority priority;
	private int version;
	private Logger logger = LogManager.getLogger(DecodedSyslogMessage.class);
	private DateTime date;
	private String hostname;
	private String appname;
	private String procid;
	private String msgid;
	private String msg;
	private List<StructuredData> structuredData =
	    new LinkedList<StructuredData>();

	/**
	 * Returns the live list field itself, so callers fill in structured data by adding to this
	 * reference.
	 */
	public List<StructuredData> getStructuredData() {
		return structuredData;
	}

	public String getMSG() {
		return msg;
	}

	/**
	 * Alias for the MSG part; it reads through getMSG, so both always return the same value.
	 */
	public String getAuditTrail() {
		return this.getMSG();
	}


	public String getMsgID() {
		return msgid;
	}


	public String getProcID() {
		return procid;
	}


	public String getApplicationName() {
		return appname;
	}


	public String getHostname() {
		return hostname;
	}


	public DateTime getDate() {
		return date;
	}

	public Priority getPriority() {
		return priority;
	}


	public int getVersion() {
		return version;
	}

	/**
	 * A null argument fails on unboxing with a NullPointerException. Each call replaces any
	 * earlier Priority with a new one; for example, 165 yields facility 20 and severity 5.
	 */
	public void setPriority(Integer p) {
		logger.debug("Setting priority: " + p);
		this.priority = new Priority();
		this.priority.setPriority(p);
	}

	public void setVersion(Integer version) {
		logger.debug("Setting version: " + version);
		this.version = version;
	}


	/**
	 * String representation of the date, parsed by Joda's DateTime.
	 * @param text
	 */
	public void setDate(String text) {
		// Joda parses the text as an ISO 8601 date-time and throws IllegalArgumentException when
		// it doesn't match. The resulting DateTime is expressed in the JVM default time zone.
		DateTime date = new DateTime(text);
		logger.debug("Setting date: " + date + " local timezone");
		this.date = date;
	}

	public void setHostname(String text) {
		logger.debug("Setting hostname: " + text);
		this.hostname = text;
	}

	public void setAppname(String text) {
		logger.debug("Setting application name: " + text);
		this.appname = text;
	}

	public void setProcId(String text) {
		logger.debug("Setting procid: " + text);
		this.procid = text;
	}

	public void setMsgID(String text) {
		logger.debug("Setting MsgID: " + text);
		this.msgid = text;
	}

	public void setMSG(String text) {
		logger.debug("Setting MSG: " + text);
		this.msg = text;
	}

}
