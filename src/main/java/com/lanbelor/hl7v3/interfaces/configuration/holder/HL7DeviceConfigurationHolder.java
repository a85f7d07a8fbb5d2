/*
 * Abstract base for the settings that device configurations share: the HL7 version, the device and
 * organization identifiers with their assigning authority names, and nested logging and network
 * configurations. NotificationDeviceConfigurationHolder and PDQSupplierConfigurationHolder inherit
 * these fields and add their own. Every field starts null, and each setter replaces the value
 * without checks, so code that reads these values must handle ones that were never set.
 */
package com.lanbelor.hl7v3.interfaces.configuration.holder;

import com.lanbelor.hl7v3.interfaces.configuration.HL7DeviceConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.HL7NetworkConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.HL7Version;
import com.lanbelor.hl7v3.interfaces.configuration.LoggingConfiguration;

/**
 * Because the class is abstract, it is never created directly; instances come only from its
 * subclasses.
 */
public abstract class HL7DeviceConfigurationHolder implements HL7DeviceConfiguration {
	private HL7Version hl7version;
	private String deviceID;
	private String deviceAssigningAuthorityName;
	private String deviceOrganization;
	private String deviceOrganizationAssigningAuthorityName;
	
	private LoggingConfiguration loggingConfiguration;
	private HL7NetworkConfiguration networkConfiguration;
	
	public HL7Version getHL7Version() {
		return hl7version;
	}
	public void setHL7Version(HL7Version hl7version) {
		this.hl7version = hl7version;
	}
	public String getDeviceID() {
		return deviceID;
	}
	public String getDeviceAssigningAuthorityName() {
		return deviceAssigningAuthorityName;
	}
	public String getDeviceOrganization() {
		return deviceOrganization;
	}
	public String getDeviceOrganizationAssigningAuthorityName() {
		return deviceOrganizationAssigningAuthorityName;
	}

	/**
	 * Returns the nested object by reference, so a change made through it is seen by every holder
	 * that shares the same instance.
	 */
	public LoggingConfiguration getLoggingConfiguration() {
		return loggingConfiguration;
	}
	
	public HL7NetworkConfiguration getNetworkConfiguration() {
		return networkConfiguration;
	}
	
	public void setLoggingConfiguration(LoggingConfiguration loggingConfiguration) {
		this.loggingConfiguration = loggingConfiguration;
	}
	public void setNetworkConfiguration(HL7NetworkConfiguration networkConfiguration) {
		this.networkConfiguration = networkConfiguration;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	public void setDeviceAssigningAuthorityName(String deviceAssigningAuthorityName) {
		this.deviceAssigningAuthorityName = deviceAssigningAuthorityName;
	}
	public void setDeviceOrganization(String deviceOrganization) {
		this.deviceOrganization = deviceOrganization;
	}
	public void setDeviceOrganizationAssigningAuthorityName(String deviceOrganizationAssigningAuthorityName) {
		this.deviceOrganizationAssigningAuthorityName = deviceOrganizationAssigningAuthorityName;
	}
}
