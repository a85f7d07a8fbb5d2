/*
 * Gathers the PIX manager, PDQ supplier and XCPD responding configurations with three SAML
 * assertion switches.
 */
package com.lanbelor.hl7v3.interfaces.configuration;

public interface HL7V3ServersConfiguration {

	PIXManagerConfiguration getPixManagerConfiguration();

	PDQSupplierConfiguration getPdqSupplierConfiguration();

	XCPDRespondingConfiguration getXcpdRespondingConfiguration();

	boolean isSamlAssertionValidationEnabled();

	boolean isSamlUserExtractionEnforced();

	boolean isSamlUserExtractionEnabled();
}
