/*
 * Splits a syslog priority code into facility (code / 8) and severity (code % 8) and keeps all
 * three numbers. Two lookup tables give readable names for each part. The tables are static and
 * filled by the constructor, so every new instance re-puts the same entries. Name lookups
 * therefore return data only after some Priority has been constructed.
 */
package com.lanbelor.audit.abnf.parser;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Priority {

	private static final HashMap<Integer,String> facilityNames = new HashMap<Integer,String>();
	private static final HashMap<Integer,String> severityNames = new HashMap<Integer,String>();

	private int facility;
	private int severity;
	private Logger logger = LogManager.getLogger(Priority.class);

	private int priority; // f = priority / 8, s = priority % 8

	public Priority(){

		facilityNames.put(0, "kernel messages");
		facilityNames.put(1, "user-level messages");
		facilityNames.put(2, "mail system");
		facilityNames.put(3, "system daemons");
		facilityNames.put(4, "security/authorization messages");
		facilityNames.put(5, "messages generated internally by syslogd");
		facilityNames.put(6, "line printer subsystem");
		facilityNames.put(7, "network news subsystem");
		facilityNames.put(8, "UUCP subsystem");
		facilityNames.put(9, "clock daemon");
		facilityNames.put(10, "security/authorization messages");
		facilityNames.put(11, "FTP daemon");
		facilityNames.put(12, "NTP subsystem");
		facilityNames.put(13, "log audit");
		facilityNames.put(14, "log alert");
		facilityNames.put(15, "clock daemon (note 2)");
		facilityNames.put(16, "local use 0  (local0)");
		facilityNames.put(17, "local use 1  (local1)");
		facilityNames.put(18, "local use 2  (local2)");
		facilityNames.put(19, "local use 3  (local3)");
		facilityNames.put(20, "local use 4  (local4)");
		facilityNames.put(21, "local use 5  (local5)");
		facilityNames.put(22, "local use 6  (local6)");
		facilityNames.put(23, "local use 7  (local7)");	

		severityNames.put(0,"Emergency: system is unusable");
		severityNames.put(1,"Alert: action must be taken immediately");
		severityNames.put(2,"Critical: critical conditions");
		severityNames.put(3,"Error: error conditions");
		severityNames.put(4,"Warning: warning conditions");
		severityNames.put(5,"Notice: normal but significant condition");
		severityNames.put(6,"Informational: informational messages");
		severityNames.put(7,"Debug: debug-level messages");
	}

	public String getFacilityString(int facility){
		// Returns null for a number with no entry, such as 24 or any negative value.
		return facilityNames.get(facility);
	}

	public String getSeverityString(int severity){
		// Only 0 to 7 have names; any other number gives null.
		return severityNames.get(severity);
	}

	/**
	 * Set the priority code and the corresponding facility and severity.
	 * Priority code = Facility * 8 + Severity
	 * @param prio
	 */
	public void setPriority(int prio){
		// Integer division and remainder: 165 gives facility 20 (local4) and severity 5 (Notice),
		// and 0 gives kernel messages and Emergency. Codes above 191 produce facilities past the
		// table, so their names log as null. A negative code such as -1 gives facility 0 and
		// severity -1.
		this.facility = prio / 8;
		this.severity = prio % 8;

		this.priority = prio;

		logger.debug("Priority: " + prio + " corresponds to facility: " + facility + " " + facilityNames.get(facility) + " and severity: " + severity + " " + severityNames.get(severity));
	}

	/**
	 * Raw priority code
	 * @return p
	 */
	public int getPriority(){
		return this.priority;
	}

	/**
	 * Priority code corresponding categories
	 * @return f
	 */
	public int getFacility(){
		return this.facility;
	}

	/**
	 * Priority code corresponding severity
	 * @return s
	 */
	public int getSeverity(){
		return this.severity;
	}

}
