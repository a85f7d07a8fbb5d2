/*
 * Extends the notification device configuration with a single notification domain and a flag for
 * virtual identifier creation. They start as null and false until their setters are called.
 */
package com.lanbelor.hl7v3.interfaces.configuration.holder;

import com.lanbelor.hl7v3.interfaces.configuration.DocumentRegistryConfiguration;

public class DocumentRegistryConfigurationHolder extends NotificationDeviceConfigurationHolder implements DocumentRegistryConfiguration {
	private String notificationDomain;
	private boolean virtualIdentifierCreationEnabled;

	public String getNotificationDomain() {
		return notificationDomain;
	}

	@Override
	public boolean isVirtualIdentifierCreationEnabled() {
		return virtualIdentifierCreationEnabled;
	}

	public void setNotificationDomain(String notificationDomain) {
		this.notificationDomain = notificationDomain;
	}

	public void setVirtualIdentifierCreationEnabled(boolean virtualIdentifierCreationEnabled) {
		this.virtualIdentifierCreationEnabled = virtualIdentifierCreationEnabled;
	}
	
	
}
