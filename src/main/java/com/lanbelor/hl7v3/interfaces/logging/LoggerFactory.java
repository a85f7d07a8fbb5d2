/*
 * Creates Logger instances, either from a name alone or with key and initiator.
 */
package com.lanbelor.hl7v3.interfaces.logging;

public interface LoggerFactory {

	Logger createLogger(String loggerName, String key, String initiator);
	
	Logger createLogger(String loggerName);
	
}
