/*
 * Selects the HL7 family that a device, a mapper or an audit log is set to.
 */
package com.lanbelor.hl7v3.interfaces.configuration;

public enum HL7Version {
	FHIR, HL7V2, HL7V3
}
