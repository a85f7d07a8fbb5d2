/*
 * Holds the settings for a PDQ supplier device on top of the shared device configuration. These
 * are a result limit and whether going over it is an error, wildcard and search-domain switches,
 * OR handling for repeated parameters, a query cache timeout, the PDQ algorithm, whether to use
 * the internal PIX, the grouped PIX manager configurations and the attributes eligible for
 * soundex. Every value is stored as given, with no range checks.
 */
package com.lanbelor.hl7v3.interfaces.configuration.holder;

import com.lanbelor.hl7v3.interfaces.configuration.PDQAlgorithm;
import com.lanbelor.hl7v3.interfaces.configuration.PDQSupplierConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.PIXManagerConfiguration;

import java.util.List;

public class PDQSupplierConfigurationHolder extends HL7DeviceConfigurationHolder implements PDQSupplierConfiguration{
	/**
	 * Starts at 0 when unset; nothing here rejects zero or negative values.
	 */
	private int maxQuantity;
	private boolean returnErrorIfMaxQuantityExceededEnabled;
	private boolean wildcardUseRestricted;
	private boolean useReceiverDeviceAsSearchDomainEnabled;
	private boolean usingLogicalORBetweenParameterMultipleInstancesEnabled;
	/**
	 * A long that starts at 0; this class does not fix its unit.
	 */
	private long queryCacheTimeout;
	private PDQAlgorithm pdqAlgorithm;
	private boolean useInternalPIX;
	private List<PIXManagerConfiguration> groupedPIXManager;
	private List<String> soundexableAttributes;
	
	public int getMaxQuantity() {
		return maxQuantity;
	}
	public boolean isReturnErrorIfMaxQuantityExceededEnabled() {
		return returnErrorIfMaxQuantityExceededEnabled;
	}
	public long getQueryCacheTimeout() {
		return queryCacheTimeout;
	}
	public PDQAlgorithm getPDQAlgorithm() {
		return pdqAlgorithm;
	}
	/**
	 * Returns the list by reference, so a caller that modifies it changes this configuration; it
	 * is null if never set.
	 */
	public List<String> getSoundexableAttributes() {
		return soundexableAttributes;
	}
	/**
	 * Named without the usual is prefix; reads the flag set by setUseInternalPIX.
	 */
	public boolean useInternalPIX() {
		return useInternalPIX;
	}
	public List<PIXManagerConfiguration> getGroupedPIXManager() {
		return groupedPIXManager;
	}

	public void setMaxQuantity(int maxQuantity) {
		this.maxQuantity = maxQuantity;
	}
	public void setReturnErrorIfMaxQuantityExceededEnabled(boolean returnErrorIfMaxQuantityExceededEnabled) {
		this.returnErrorIfMaxQuantityExceededEnabled = returnErrorIfMaxQuantityExceededEnabled;
	}
	public void setQueryCacheTimeout(long timeout) {
		this.queryCacheTimeout = timeout;
	}
	/**
	 * Writes the field that getPDQAlgorithm reads, despite the different capitalisation.
	 */
	public void setPdqAlgorithm(PDQAlgorithm pdqAlgorithm) {
		this.pdqAlgorithm = pdqAlgorithm;
	}
	public void setUseInternalPIX(boolean useInternalPIX) {
		this.useInternalPIX = useInternalPIX;
	}
	/**
	 * Keeps the caller's list itself, so later changes to that list show through
	 * getGroupedPIXManager.
	 */
	public void setGroupedPIXManager(List<PIXManagerConfiguration> groupedPIXManager) {
		this.groupedPIXManager = groupedPIXManager;
	}
	public void setSoundexableAttributes(List<String> soundexableAttributes) {
		this.soundexableAttributes = soundexableAttributes;
	}
	public void setUsingLogicalORBetweenParameterMultipleInstancesEnabled(boolean usingLogicalORBetweenParameterMultipleInstancesEnabled) {
		this.usingLogicalORBetweenParameterMultipleInstancesEnabled = usingLogicalORBetweenParameterMultipleInstancesEnabled;
	}
	public boolean isUsingLogicalORBetweenParameterMultipleInstancesEnabled() {
		return usingLogicalORBetweenParameterMultipleInstancesEnabled;
	}
	public void setUseReceiverDeviceAsSearchDomainEnabled(boolean useReceiverDeviceAsSearchDomainEnabled) {
		this.useReceiverDeviceAsSearchDomainEnabled = useReceiverDeviceAsSearchDomainEnabled;
	}
	public boolean isUseReceiverDeviceAsSearchDomainEnabled() {
		return useReceiverDeviceAsSearchDomainEnabled;
	}
	public boolean isWildcardUseRestricted() {
		return wildcardUseRestricted;
	}
	public void setWildcardUseRestricted(boolean wildcardUseRestricted) {
		this.wildcardUseRestricted = wildcardUseRestricted;
	}
	
}
