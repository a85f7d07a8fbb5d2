/*
 * Holds only the HL7Version of a mapper.
 */
package com.lanbelor.hl7v3.interfaces.configuration;

public interface HL7MapperConfiguration {

	HL7Version getHL7Version();
}
