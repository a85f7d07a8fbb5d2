/*
 * Extends the notification device configuration with a list of notification domains and an
 * extented-notification flag. They stay null and false until their setters are called.
 */
package com.lanbelor.hl7v3.interfaces.configuration.holder;

import com.lanbelor.hl7v3.interfaces.configuration.PIXConsumerConfiguration;

import java.util.List;

public class PIXConsumerConfigurationHolder extends NotificationDeviceConfigurationHolder implements PIXConsumerConfiguration {
	private List<String> notificationDomains;
	private boolean extentedNotificationEnabled;

	public List<String> getNotificationDomains() {
		return notificationDomains;
	}

	@Override
	public boolean isExtentedNotificationEnabled() {
		return extentedNotificationEnabled;
	}

	/**
	 * Stores the caller's list itself rather than a copy.
	 */
	public void setNotificationDomains(List<String> notificationDomains) {
		this.notificationDomains = notificationDomains;
	}

	public void setExtentedNotificationEnabled(boolean extentedNotificationEnabled) {
		this.extentedNotificationEnabled = extentedNotificationEnabled;
	}
	
	
}
