package com.lanbelor.hl7v3.interfaces.configuration.holder;

import com.lanbelor.hl7v3.interfaces.configuration.SAMLValidationLevel;

/**
 * Simple implementation for those filters that need their own configurations, such as SAML assertions filters.
 *
 */
public class SoapFiltersConfigurationHolder {

	/**
	 * Null until set. The getter returns whatever was last stored, with no default validation
	 * level.
	 */
	private SAMLValidationLevel samlValidationLevel;

	/**
	 * Returns the SAML validation level.
	 *
	 * @return SAML validation level.
	 */
	public SAMLValidationLevel getSamlValidationLevel() {
		return samlValidationLevel;
	}

	/**
	 * Sets the SAML validation level.
	 *
	 * @param samlValidationLevel SAML validation level.
	 */
	public void setSamlValidationLevel(SAMLValidationLevel samlValidationLevel) {
		this.samlValidationLevel = samlValidationLevel;
	}
}
