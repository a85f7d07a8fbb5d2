/*
 * Settings every HL7 device shares; the PIX manager, PDQ supplier, XCPD and notification device
 * configurations all extend it.
 */
package com.lanbelor.hl7v3.interfaces.configuration;

public interface HL7DeviceConfiguration {

	HL7Version getHL7Version();

	String getDeviceID();

	String getDeviceAssigningAuthorityName();

	String getDeviceOrganization();

	String getDeviceOrganizationAssigningAuthorityName();

	LoggingConfiguration getLoggingConfiguration();

	HL7NetworkConfiguration getNetworkConfiguration();
}
