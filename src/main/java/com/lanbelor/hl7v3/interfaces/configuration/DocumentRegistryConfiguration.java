/*
 * Notification device settings plus a notification domain and a switch for creating virtual
 * identifiers.
 */
package com.lanbelor.hl7v3.interfaces.configuration;

public interface DocumentRegistryConfiguration extends NotificationDeviceConfiguration {

	String getNotificationDomain();

	boolean isVirtualIdentifierCreationEnabled();
}
