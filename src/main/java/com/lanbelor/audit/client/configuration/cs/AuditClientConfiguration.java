/*
 * Read-only audit client settings: validation, error handling, queueing, disruptor and signer
 * settings, and the TCP or UDP endpoint.
 */
package com.lanbelor.audit.client.configuration.cs;

import com.lanbelor.config.interfaces.TCPE;
import com.lanbelor.config.interfaces.UDPE;

//Susi Resource Access
public interface AuditClientConfiguration {

	public boolean isValidateAuditBeforeSending();

	public boolean isThrowException();

	public boolean isQueueAudits();

	public String getQueueFile();

	public boolean isUseDisruptor();

	public String getDefaultAppname();
	
	public DisruptorConfiguration getDisruptorConfiguration();

	public AuditSignerConfiguration getAuditSignerConfiguration();
	
	/**
	 * Null when that transport is absent; the implementation requires at least one of the two.
	 */
	public TCPE getTCPConfiguration();
	
	public UDPE getUDPConfiguration();
}
