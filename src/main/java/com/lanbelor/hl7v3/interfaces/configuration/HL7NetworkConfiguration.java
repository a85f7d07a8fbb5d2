/*
 * An endpoint string, a secure flag and the SSL settings behind it.
 */
package com.lanbelor.hl7v3.interfaces.configuration;

public interface HL7NetworkConfiguration {

	String getEndpoint();

	boolean isSecure();

	SSLConfiguration getSSLConfiguration();
}
