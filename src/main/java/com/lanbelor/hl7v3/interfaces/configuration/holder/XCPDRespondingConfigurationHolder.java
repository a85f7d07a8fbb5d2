package com.lanbelor.hl7v3.interfaces.configuration.holder;

import com.lanbelor.hl7v3.interfaces.configuration.PDQSupplierConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.XCPDRespondingConfiguration;

import java.util.List;

/**
 * An implementation for the {@link com.lanbelor.hl7v3.interfaces.configuration.XCPDRespondingConfiguration XCPDRespondingConfiguration} interface that simply holds the values of each option.
 *
 */
public class XCPDRespondingConfigurationHolder extends HL7DeviceConfigurationHolder implements XCPDRespondingConfiguration {

	// Responding Gateway configuration properties

	private String homeCommunityID;
	/**
	 * Both flags read as false when their setters are never called.
	 */
	private boolean limitToOneResponse;
	private boolean forceQueryParameters;
	/**
	 * Stored independently of forceQueryParameters. The list is kept even when that flag is false,
	 * and a true flag with a null or empty list is not rejected here.
	 */
	private List<String> requiredParameters;
	/**
	 * Lists are kept by reference, not copied, so edits the caller makes after setting are seen by
	 * readers.
	 */
	private List<PDQSupplierConfiguration> localPDQSuppliers;
	/**
	 * Held as a plain string. Nothing here checks it against the domains of the local PDQ
	 * suppliers.
	 */
	private String masterDomain;
	/**
	 * Null when unset. The holder does not check it against the configured local suppliers.
	 */
	private String defaultPDQSupplierAlgorithm;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getHomeCommunityID() {
		return homeCommunityID;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isLimitToOneResponse() {
		return limitToOneResponse;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isForceQueryParameters() {
		return forceQueryParameters;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getRequiredParameters() {
		return requiredParameters;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<PDQSupplierConfiguration> getLocalPDQSuppliers() {
		return localPDQSuppliers;
	}

	/**
	 * Sets the home community identifier for the edge server that use this responding gateway.
	 * 
	 */
	public void setHomeCommunityID(String homeCommunityID) {
		this.homeCommunityID = homeCommunityID;
	}

	/**
	 * Sets the feature flag to limit the number of responses to XCPD queries.
	 * 
	 */
	public void setLimitToOneResponse(boolean limitToOneResponse) {
		this.limitToOneResponse = limitToOneResponse;
	}

	/**
	 * Sets the feature flag that ask for query parameters strict enforcing.
	 * 
	 */
	public void setForceQueryParameters(boolean forceQueryParameters) {
		this.forceQueryParameters = forceQueryParameters;
	}

	/**
	 * Sets the list of required query parameters (if the forceQueryParameter option is enabled).
	 * 
	 */
	public void setRequiredParameters(List<String> requiredParameters) {
		this.requiredParameters = requiredParameters;
	}

	/**
	 * Sets the list of local PDQ suppliers.
	 * 
	 */
	public void setLocalPDQSuppliers(List<PDQSupplierConfiguration> localPDQSuppliers) {
		this.localPDQSuppliers = localPDQSuppliers;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getMasterDomain() {
		return masterDomain;
	}

	/**
	 * Sets the master domain.
	 *
	 * @param masterDomain Identifier of the master domain.
	 */
	public void setMasterDomain(String masterDomain) {
		this.masterDomain = masterDomain;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDefaultPDQSupplierAlgorithm() {
		return this.defaultPDQSupplierAlgorithm;
	}

	/**
	 * Sets the default PDQ supplier Algorithm.
	 *
	 * @param defaultPDQSupplierAlgorithm Default PDQ supplier Algorithm.
	 */
	public void setDefaultPDQSupplierAlgorithm(String defaultPDQSupplierAlgorithm) {
		this.defaultPDQSupplierAlgorithm = defaultPDQSupplierAlgorithm;
	}
}
