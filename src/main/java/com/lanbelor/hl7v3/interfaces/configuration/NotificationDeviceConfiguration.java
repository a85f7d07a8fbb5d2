/*
 * Device settings for senders of notifications: switches for aborting on failure and attaching
 * SAML, plus a mapper configuration.
 */
package com.lanbelor.hl7v3.interfaces.configuration;

public interface NotificationDeviceConfiguration extends HL7DeviceConfiguration {

	boolean isAbortTransactionIfNotificationFailsEnabled();

	boolean isAttachSamlAssertionEnabled();

	HL7MapperConfiguration getMapperConfiguration();
}
