/*
 * A java.util.logging level, an audit switch, excluded content kinds, and the audit source ids and
 * HL7 version.
 */
package com.lanbelor.hl7v3.interfaces.configuration;

import java.util.Set;
import java.util.logging.Level;

public interface LoggingConfiguration {

	Level getLogLevel();

	boolean isAuditLog();

	Set<ContentType> getExcludedContent();

	String getAuditSourceID();

	String getAuditSourceEnterpriseSiteID();

	HL7Version getAuditHL7Version();
}
