/*
 * PDQ supplier settings: a result cap and whether exceeding it is an error, a long cache timeout,
 * an algorithm, soundex attributes, PIX managers to use and search switches.
 */
package com.lanbelor.hl7v3.interfaces.configuration;

import java.util.List;

public interface PDQSupplierConfiguration extends HL7DeviceConfiguration {

	int getMaxQuantity();

	boolean isReturnErrorIfMaxQuantityExceededEnabled();

	long getQueryCacheTimeout();

	PDQAlgorithm getPDQAlgorithm();

	List<String> getSoundexableAttributes();

	boolean useInternalPIX();

	List<PIXManagerConfiguration> getGroupedPIXManager();

	boolean isUsingLogicalORBetweenParameterMultipleInstancesEnabled();

	boolean isUseReceiverDeviceAsSearchDomainEnabled();

	boolean isWildcardUseRestricted();
}
