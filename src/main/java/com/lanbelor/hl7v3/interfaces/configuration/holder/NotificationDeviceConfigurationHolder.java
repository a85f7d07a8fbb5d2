/*
 * Extends the shared device configuration with settings for devices that send notifications:
 * whether a failed notification aborts the transaction, whether a SAML assertion is attached, and
 * the mapper configuration. DocumentRegistryConfigurationHolder and PIXConsumerConfigurationHolder
 * build on this class. Both flags start false and the mapper starts null.
 */
package com.lanbelor.hl7v3.interfaces.configuration.holder;

import com.lanbelor.hl7v3.interfaces.configuration.HL7MapperConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.NotificationDeviceConfiguration;

public class NotificationDeviceConfigurationHolder extends HL7DeviceConfigurationHolder implements NotificationDeviceConfiguration {
	private boolean abortTransactionIfNotificationFailsEnabled;
	private boolean attachSamlAssertionEnabled;
	private HL7MapperConfiguration mapperConfiguration;
	
	
	public void setAbortTransactionIfNotificationFailsEnabled(boolean abortTransactionIfNotificationFailsEnabled) {
		this.abortTransactionIfNotificationFailsEnabled = abortTransactionIfNotificationFailsEnabled;
	}
	public boolean isAbortTransactionIfNotificationFailsEnabled() {
		return abortTransactionIfNotificationFailsEnabled;
	}
	public void setAttachSamlAssertionEnabled(boolean attachSamlAssertionEnabled) {
		this.attachSamlAssertionEnabled = attachSamlAssertionEnabled;
	}
	public boolean isAttachSamlAssertionEnabled() {
		return attachSamlAssertionEnabled;
	}
	
	/**
	 * Returns the stored mapper by reference; it is null until setMapperConfiguration is called.
	 */
	public HL7MapperConfiguration getMapperConfiguration() {
		return mapperConfiguration;
	}
	public void setMapperConfiguration(HL7MapperConfiguration mapperConfiguration) {
		this.mapperConfiguration = mapperConfiguration;
	}
	
}
