/*
 * Groups the PIX manager, PDQ supplier and XCPD responding configurations with three SAML switches
 * into one server configuration. Each nested configuration is held by reference and is null until
 * its setter is called. The three SAML flags default to false and are stored independently;
 * nothing here ties enforced user extraction to the enabled flag or to assertion validation.
 */
package com.lanbelor.hl7v3.interfaces.configuration.holder;

import com.lanbelor.hl7v3.interfaces.configuration.HL7V3ServersConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.PDQSupplierConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.PIXManagerConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.XCPDRespondingConfiguration;

public class HL7V3ServersConfigurationHolder implements HL7V3ServersConfiguration {
	private PIXManagerConfiguration pixManagerConfiguration;
	private PDQSupplierConfiguration pdqSupplierConfiguration;
	private XCPDRespondingConfiguration xcpdRespondingConfiguration;
	/**
	 * Defaults to false, so assertion validation stays off unless
	 * setSamlAssertionValidationEnabled(true) is called.
	 */
	private boolean samlAssertionValidationEnabled;
	/**
	 * Kept separate from samlUserExtractionEnabled; setting this one to true leaves the enabled
	 * flag unchanged.
	 */
	private boolean samlUserExtractionEnforced;
	private boolean samlUserExtractionEnabled;
	
	public PIXManagerConfiguration getPixManagerConfiguration() {
		return pixManagerConfiguration;
	}
	public void setPixManagerConfiguration(PIXManagerConfiguration pixManagerConfiguration) {
		this.pixManagerConfiguration = pixManagerConfiguration;
	}
	public PDQSupplierConfiguration getPdqSupplierConfiguration() {
		return pdqSupplierConfiguration;
	}
	public void setPdqSupplierConfiguration(PDQSupplierConfiguration pdqSupplierConfiguration) {
		this.pdqSupplierConfiguration = pdqSupplierConfiguration;
	}
	public XCPDRespondingConfiguration getXcpdRespondingConfiguration() {
		return xcpdRespondingConfiguration;
	}
	public void setXcpdRespondingConfiguration(XCPDRespondingConfiguration xcpdRespondingConfiguration) {
		this.xcpdRespondingConfiguration = xcpdRespondingConfiguration;
	}
	public boolean isSamlAssertionValidationEnabled() {
		return samlAssertionValidationEnabled;
	}
	public void setSamlAssertionValidationEnabled(
			boolean samlAssertionValidationEnabled) {
		this.samlAssertionValidationEnabled = samlAssertionValidationEnabled;
	}
	public boolean isSamlUserExtractionEnforced() {
		return samlUserExtractionEnforced;
	}
	public void setSamlUserExtractionEnforced(boolean samlUserExtractionEnforced) {
		this.samlUserExtractionEnforced = samlUserExtractionEnforced;
	}
	public boolean isSamlUserExtractionEnabled() {
		return samlUserExtractionEnabled;
	}
	public void setSamlUserExtractionEnabled(boolean samlUserExtractionEnabled) {
		this.samlUserExtractionEnabled = samlUserExtractionEnabled;
	}
	
	
}
