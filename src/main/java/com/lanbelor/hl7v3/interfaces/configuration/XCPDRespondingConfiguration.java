/*
 * XCPD responder settings: a home community id, rules for responses and parameters, local PDQ
 * suppliers, a master domain and a default algorithm name.
 */
package com.lanbelor.hl7v3.interfaces.configuration;

import java.util.List;

public interface XCPDRespondingConfiguration extends HL7DeviceConfiguration {

	String getHomeCommunityID();

	boolean isLimitToOneResponse();

	boolean isForceQueryParameters();

	List<String> getRequiredParameters();

	List<PDQSupplierConfiguration> getLocalPDQSuppliers();

	String getMasterDomain();

	String getDefaultPDQSupplierAlgorithm();
}
