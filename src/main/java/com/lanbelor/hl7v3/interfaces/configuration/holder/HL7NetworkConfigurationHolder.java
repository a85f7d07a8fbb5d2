/*
 * Stores the endpoint, a secure flag and an SSL configuration for one device connection. The flag
 * and the SSL object are set separately, so a secure holder can still have a null SSL
 * configuration.
 */
package com.lanbelor.hl7v3.interfaces.configuration.holder;

import com.lanbelor.hl7v3.interfaces.configuration.HL7NetworkConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.SSLConfiguration;

public class HL7NetworkConfigurationHolder implements HL7NetworkConfiguration {
	private String endpoint;
	private boolean secure;
	private SSLConfiguration sslConfiguration;
	
	public String getEndpoint() {
		return endpoint;
	}
	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}
	public boolean isSecure() {
		return secure;
	}
	public SSLConfiguration getSSLConfiguration() {
		return sslConfiguration;
	}
	public void setIsSecure(boolean secure) {
		this.secure = secure;
	}
	public void setSSLConfiguration(SSLConfiguration sslConfiguration) {
		this.sslConfiguration = sslConfiguration;
	}
}
