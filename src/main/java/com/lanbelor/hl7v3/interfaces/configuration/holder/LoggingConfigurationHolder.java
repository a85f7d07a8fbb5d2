/*
 * Carries logging and audit settings: the log level, an audit switch, the content types to
 * exclude, the audit source identifiers and the HL7 version used for auditing. Only the log level
 * has a default when read; every other getter returns the stored value, which is null or false if
 * it was never set.
 */
package com.lanbelor.hl7v3.interfaces.configuration.holder;

import com.lanbelor.hl7v3.interfaces.configuration.ContentType;
import com.lanbelor.hl7v3.interfaces.configuration.HL7Version;
import com.lanbelor.hl7v3.interfaces.configuration.LoggingConfiguration;

import java.util.Set;
import java.util.logging.Level;

public class LoggingConfigurationHolder implements LoggingConfiguration {
	private Level logLevel;
	private boolean auditLogEnabled;
	private Set<ContentType> excludedContent;
	private String auditSourceID;
	private String auditSourceEnterpriseSiteID;
	private HL7Version auditHL7Version;
	
	/**
	 * Falls back to Level.INFO when no level was set or null was passed. For example, calling
	 * setLogLevel(null) after setLogLevel(Level.FINE) makes this return INFO.
	 */
	public Level getLogLevel() {
		if (logLevel == null){
			return Level.INFO;
		}
		return logLevel;
	}
	/**
	 * Reads the flag written by setAuditLogEnabled, even though the two names differ.
	 */
	public boolean isAuditLog() {
		return auditLogEnabled;
	}
	
	public Set<ContentType> getExcludedContent() {
		return excludedContent;
	}
	public String getAuditSourceID() {
		return auditSourceID;
	}
	public String getAuditSourceEnterpriseSiteID() {
		return auditSourceEnterpriseSiteID;
	}
	public HL7Version getAuditHL7Version() {
		return auditHL7Version;
	}

	public void setLogLevel(Level logLevel) {
		this.logLevel = logLevel;
	}
	public void setAuditLogEnabled(boolean auditLogEnabled) {
		this.auditLogEnabled = auditLogEnabled;
	}
	public void setExcludedContent(Set<ContentType> excludedContent) {
		this.excludedContent = excludedContent;
	}
	public void setAuditSourceID(String auditSourceID) {
		this.auditSourceID = auditSourceID;
	}
	public void setAuditSourceEnterpriseSiteID(String auditSourceEnterpriseSiteID) {
		this.auditSourceEnterpriseSiteID = auditSourceEnterpriseSiteID;
	}
	public void setAuditHL7Version(HL7Version auditHL7Version) {
		this.auditHL7Version = auditHL7Version;
	}

	
}
