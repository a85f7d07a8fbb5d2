package com.lanbelor.hl7v3.interfaces.configuration.holder;

import com.lanbelor.hl7v3.interfaces.configuration.DemographicAttribute;
import com.lanbelor.hl7v3.interfaces.configuration.DocumentRegistryConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.IdentityDomain;
import com.lanbelor.hl7v3.interfaces.configuration.MatchingAttribute;
import com.lanbelor.hl7v3.interfaces.configuration.MatchingBlockingStrategy;
import com.lanbelor.hl7v3.interfaces.configuration.PIXConsumerConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.PIXManagerConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.PhoneticAlgorithm;
import com.lanbelor.hl7v3.interfaces.configuration.UpdateMode;
import com.lanbelor.hl7v3.interfaces.logging.Logger;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.interfaces.Message;

import java.util.List;
import java.util.function.BiFunction;

import org.w3c.dom.Document;

/**
 * An implementation for the {@link com.lanbelor.hl7v3.interfaces.configuration.PIXManagerConfiguration PIXManagerConfiguration} interface that does nothing but hold the values for each option available in the interface.
 *
 */
public class PIXManagerConfigurationHolder extends HL7DeviceConfigurationHolder implements
		PIXManagerConfiguration {

	// Device configuration fields

	private List<String> mergeableDomains;
	/**
	 * All list, Document and function fields are kept by reference. Each setter stores the object
	 * it is given and each getter returns that same object, so a later change to the list made on
	 * either side is seen by every reader of this holder.
	 */
	private List<String> updatableDomains;
	/**
	 * This flag and the supported domains list are set separately. Turning the flag on does not
	 * fill the list, and setting the list does not turn the flag on.
	 */
	private boolean supportedDomainsEnabled;
	private List<String> supportedDomains;
	/**
	 * Boolean options that are never set read as false, so every feature switch in this class is
	 * off until its setter is called.
	 */
	private boolean updateOnInsertEnabled;
	private boolean addOnUpdateEnabled;
	private boolean suspendMatchEnabled;
	private boolean dominantBasedMatchingEnabled;
	private boolean reLinkDonorLinkedPatientsOnMergeEnabled;
	private boolean enforceMergeCandidatesSimilarityEnabled;
	private boolean changePatientIDIfSurvivorNotRecognizedOnMergeEnabled;
	private boolean avoidReMatchingInCaseOfNoChangesEnabled;
	private boolean localMatchAllowedOnInsert;
	private boolean trackingPatientHistoryEnabled;

	// Algorithm configuration fields

	private PhoneticAlgorithm phoneticAlgorithm;
	/**
	 * Object-typed options that are never set read as null, and readers get that null back rather
	 * than a default value.
	 */
	private UpdateMode updateMode;
	/**
	 * Identity sources, matching identifiers and matching demographics may each be null, empty or
	 * hold duplicates; none of that is checked here.
	 */
	private List<IdentityDomain> identitySources;
	private IdentityDomain regionalIdentifierDomain;
	private IdentityDomain masterIdentifierDomain;
	/**
	 * Like the supported domains flag, this flag is stored apart from the regional identifier
	 * domain; enabling it does not require the domain to be set.
	 */
	private boolean regionalIdentifierEnabled;
	/**
	 * The blocking strategy is held independently of the probabilistic matching flag, and both are
	 * returned exactly as set.
	 */
	private MatchingBlockingStrategy blocking;
	private boolean probabilisticMatchingEnabled;
	/**
	 * Numeric options that are never set read as 0 or 0.0. None of the three thresholds is
	 * range-checked, and nothing here keeps the lower threshold at or below the upper one, so
	 * readers receive the raw values.
	 */
	private double matchingIdentityDeviationThreshold;
	private double matchingUpperThreshold;
	private double matchingLowerThreshold;
	/**
	 * Passed through unchanged, including zero or negative values.
	 */
	private int maxAllowedPotentialDuplicates;
	private List<MatchingAttribute> matchingIdentifiers;
	private List<DemographicAttribute> matchingDemographics;
	/**
	 * The parsed DOM document is held as is; this class neither reads nor checks its content.
	 */
	private Document matchingFilterFile;

	// Consumer configuration fields

	private List<PIXConsumerConfiguration> pixNotificationConsumers;

	// Document Registries

	private List<DocumentRegistryConfiguration> documentRegistries;

	// Clustering

	private boolean isClustered;
	/**
	 * The setters describe both JNDI names as used when the PIX Manager runs on a cluster, but the
	 * holder stores them whatever the clustered flag says.
	 */
	private String clusterChannelJndi;
	private String clusterCacheContainerJndi;

	// Lock

	private int concurrentRetriesNumber;
	/**
	 * Retry count and sleep time read as 0 when unset and are not checked for negative values. The
	 * time unit is left to the code that reads them.
	 */
	private int concurrentRetriesSleepTime;
	/**
	 * Null until set. The getter then returns null rather than a fallback extractor.
	 */
	private BiFunction<Message,Logger,II> lockIdentifierExtractor;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getMergeableDomains() {

		return this.mergeableDomains;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getUpdatableDomains() {

		return this.updatableDomains;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSupportedDomainsEnabled() {
		return this.supportedDomainsEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getSupportedDomains() {
		return this.supportedDomains;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isUpdateOnInsertEnabled() {

		return this.updateOnInsertEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAddOnUpdateEnabled() {

		return this.addOnUpdateEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSuspendMatchEnabled() {

		return this.suspendMatchEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isDominantBasedMatchingEnabled() {

		return this.dominantBasedMatchingEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isReLinkDonorLinkedPatientsOnMergeEnabled() {

		return this.reLinkDonorLinkedPatientsOnMergeEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnforceMergeCandidatesSimilarityEnabled() {

		return this.enforceMergeCandidatesSimilarityEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isChangePatientIDIfSurvivorNotRecognizedOnMergeEnabled() {

		return this.changePatientIDIfSurvivorNotRecognizedOnMergeEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAvoidReMatchingInCaseOfNoChangesEnabled() {

		return this.avoidReMatchingInCaseOfNoChangesEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isTrackingPatientHistoryEnabled() {
		return this.trackingPatientHistoryEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UpdateMode getUpdateMode() {

		return this.updateMode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PhoneticAlgorithm getPhoneticAlgorithm() {
		return this.phoneticAlgorithm;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<IdentityDomain> getIdentitySources() {
		return this.identitySources;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isRegionalIdentifierEnabled() {
		return this.regionalIdentifierEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IdentityDomain getRegionalIdentifierDomain() {
		return this.regionalIdentifierDomain;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IdentityDomain getMasterIdentifierDomain() {
		return this.masterIdentifierDomain;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MatchingBlockingStrategy getBlocking() {
		return this.blocking;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isProbabilisticMatchingEnabled() {
		return this.probabilisticMatchingEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getMatchingIdentityDeviationThreshold() {
		return this.matchingIdentityDeviationThreshold;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getMatchingUpperThreshold() {
		return this.matchingUpperThreshold;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getMatchingLowerThreshold() {
		return this.matchingLowerThreshold;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getMaxAllowedPotentialDuplicates() {
		return this.maxAllowedPotentialDuplicates;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<MatchingAttribute> getMatchingIdentifiers() {
		return this.matchingIdentifiers;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<DemographicAttribute> getMatchingDemographics() {
		return this.matchingDemographics;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Document getMatchingFilterFile() {
		return this.matchingFilterFile;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<PIXConsumerConfiguration> getPixNotificationConsumers() {
		return pixNotificationConsumers;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<DocumentRegistryConfiguration> getDocumentRegistries() {
		return documentRegistries;
	}

	/**
	 * Sets the list of mergeable domains.
	 * 
	 */
	public void setMergeableDomains(List<String> mergeableDomains) {

		this.mergeableDomains = mergeableDomains;
	}

	/**
	 * Sets the list of updatable domains.
	 * 
	 */
	public void setUpdatableDomains(List<String> updatableDomains) {

		this.updatableDomains = updatableDomains;
	}

	/**
	 * Sets the supported domains enabled flag.
	 * 
	 */
	public void setSupportedDomainsEnabled(boolean supportedDomainsEnabled) {
		this.supportedDomainsEnabled = supportedDomainsEnabled;
	}

	/**
	 * Sets the supported domains list.
	 * 
	 */
	public void setSupportedDomains(List<String> supportedDomains) {
		this.supportedDomains = supportedDomains;
	}

	/**
	 * Sets the update on insert feature enabled flag.
	 * 
	 */
	public void setUpdateOnInsertEnabled(boolean updateOnInsertEnabled) {

		this.updateOnInsertEnabled = updateOnInsertEnabled;
	}

	/**
	 * Sets the add on update feature enabled flag.
	 * 
	 */
	public void setAddOnUpdateEnabled(boolean addOnUpdateEnabled) {

		this.addOnUpdateEnabled = addOnUpdateEnabled;
	}

	/**
	 * Sets the suspend in case of match feature enabled flag.
	 * 
	 */
	public void setSuspendMatchEnabled(boolean suspendMatchEnabled) {

		this.suspendMatchEnabled = suspendMatchEnabled;
	}

	/**
	 * Sets the dominant shared identifiers as matching identifiers feature flag.
	 * 
	 */
	public void setDominantBasedMatchingEnabled(boolean dominantBasedMatchingEnabled) {

		this.dominantBasedMatchingEnabled = dominantBasedMatchingEnabled;
	}

	/**
	 * Sets the relink donor-linked patients on merge feature flag.
	 * 
	 */
	public void setReLinkDonorLinkedPatientsOnMergeEnabled(
			boolean reLinkDonorLinkedPatientsOnMergeEnabled) {

		this.reLinkDonorLinkedPatientsOnMergeEnabled = reLinkDonorLinkedPatientsOnMergeEnabled;
	}

	/**
	 * Sets the enforce merge candidate similarity feature flag.
	 * 
	 */
	public void setEnforceMergeCandidatesSimilarityEnabled(
			boolean enforceMergeCandidatesSimilarityEnabled) {

		this.enforceMergeCandidatesSimilarityEnabled = enforceMergeCandidatesSimilarityEnabled;
	}

	/**
	 * Sets the change identifier for the survivor patient feature flag.
	 * 
	 */
	public void setChangePatientIDIfSurvivorNotRecognizedOnMergeEnabled(
			boolean changePatientIDIfSurvivorNotRecognizedOnMergeEnabled) {

		this.changePatientIDIfSurvivorNotRecognizedOnMergeEnabled = changePatientIDIfSurvivorNotRecognizedOnMergeEnabled;
	}

	/**
	 * Sets the avoid re-matching in case of no attribute changes feature flag.
	 * 
	 */
	public void setAvoidReMatchingInCaseOfNoChangesEnabled(
			boolean avoidReMatchingInCaseOfNoChangesEnabled) {

		this.avoidReMatchingInCaseOfNoChangesEnabled = avoidReMatchingInCaseOfNoChangesEnabled;
	}

	/**
	 * Sets the patient history tracking feature enabled flag.
	 * 
	 */
	public void setTrackingPatientHistoryEnabled(boolean trackingPatientHistoryEnabled) {
		this.trackingPatientHistoryEnabled = trackingPatientHistoryEnabled;
	}

	/**
	 * Sets the phonetic encoder algorithm.
	 * 
	 */
	public void setPhoneticAlgorithm(PhoneticAlgorithm phoneticAlgorithm) {
		this.phoneticAlgorithm = phoneticAlgorithm;
	}

	/**
	 * Sets the method used to update data related
	 * to root identifiers (update direction, resolution...).
	 * 
	 */
	public void setUpdateMode(UpdateMode updateMode) {

		this.updateMode = updateMode;
	}

	/**
	 * Sets the list of matching identity sources.
	 * 
	 */
	public void setIdentitySources(List<IdentityDomain> identitySources) {
		this.identitySources = identitySources;
	}

	/**
	 * Sets the regional identifier feature flag.
	 * 
	 */
	public void setRegionalIdentifierEnabled(boolean regionalIdentifierEnabled) {
		this.regionalIdentifierEnabled = regionalIdentifierEnabled;
	}

	/**
	 * Sets the regional identifier domain.
	 * 
	 */
	public void setRegionalIdentifierDomain(IdentityDomain regionalIdentifierDomain) {
		this.regionalIdentifierDomain = regionalIdentifierDomain;
	}

	/**
	 * Sets the master identifier domain.
	 * 
	 */
	public void setMasterIdentifierDomain(IdentityDomain masterIdentifierDomain) {
		this.masterIdentifierDomain = masterIdentifierDomain;
	}

	/**
	 * Sets the candidates selection strategy.
	 * 
	 */
	public void setBlocking(MatchingBlockingStrategy blocking) {
		this.blocking = blocking;
	}

	/**
	 * Sets the probabilistic matching feature flag.
	 * 
	 */
	public void setProbabilisticMatchingEnabled(boolean probabilisticMatchingEnabled) {
		this.probabilisticMatchingEnabled = probabilisticMatchingEnabled;
	}

	/**
	 * Sets the identity deviation threshold.
	 * 
	 */
	public void setMatchingIdentityDeviationThreshold(double matchingIdentityDeviationThreshold) {
		this.matchingIdentityDeviationThreshold = matchingIdentityDeviationThreshold;
	}

	/**
	 * Sets the upper threshold for probabilistic matching algorithms.
	 * 
	 */
	public void setMatchingUpperThreshold(double matchingUpperThreshold) {
		this.matchingUpperThreshold = matchingUpperThreshold;
	}

	/**
	 * Sets the lower threshold for probabilistic matching algorithms.
	 * 
	 */
	public void setMatchingLowerThreshold(double matchingLowerThreshold) {
		this.matchingLowerThreshold = matchingLowerThreshold;
	}

	/**
	 * Sets the max allowed potential duplicates, in no probabilistic matching.
	 * 
	 */
	public void setMaxAllowedPotentialDuplicates(int maxAllowedPotentialDuplicates) {
		this.maxAllowedPotentialDuplicates = maxAllowedPotentialDuplicates;
	}

	/**
	 * Sets the list of matching identifiers.
	 * 
	 */
	public void setMatchingIdentifiers(List<MatchingAttribute> matchingIdentifiers) {
		this.matchingIdentifiers = matchingIdentifiers;
	}

	/**
	 * Sets the list of matching demographics.
	 * 
	 */
	public void setMatchingDemographics(List<DemographicAttribute> matchingDemographics) {
		this.matchingDemographics = matchingDemographics;
	}

	/**
	 * Sets the external file definition for matching rules.
	 * 
	 */
	public void setMatchingFilterFile(Document matchingFilterFile) {
		this.matchingFilterFile = matchingFilterFile;
	}

	/**
	 * Sets the PIX consumers to notify.
	 * 
	 */
	public void setPixNotificationConsumers(List<PIXConsumerConfiguration> pixNotificationConsumers) {
		this.pixNotificationConsumers = pixNotificationConsumers;
	}

	/**
	 * Sets the document registries.
	 *
	 * @param documentRegistries The document registries.
	 */
	public void setDocumentRegistries(List<DocumentRegistryConfiguration> documentRegistries) {
		this.documentRegistries = documentRegistries;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isLocalMatchAllowedOnInsert() {
		return this.localMatchAllowedOnInsert;
	}

	/**
	 * Sets the local match on insert option
	 * 
	 * @param localMatchAllowedOnInsert True if local match is allowed on insert.
	 */
	public void setLocalMatchAllowedOnInsert(boolean localMatchAllowedOnInsert) {
		this.localMatchAllowedOnInsert = localMatchAllowedOnInsert;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isClustered() {
		// The field has the same name as this getter. With isClustered and setClustered,
		// bean-style property binding sees a property named "clustered".
		return this.isClustered;
	}

	/**
	 * Sets the clustered option.
	 *
	 * @param isClustered True if for this PIX Manager cluster nodes are present.
	 */
	public void setClustered(boolean isClustered) {
		this.isClustered = isClustered;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getClusterChannelJndi() {
		return this.clusterChannelJndi;
	}

	/**
	 * Sets the cluster channel JNDI reference, if the PIX Manager is setup on a cluster.
	 *
	 * @param clusterChannelJndi The channel JNDI.
	 */
	public void setClusterChannelJndi(String clusterChannelJndi) {
		this.clusterChannelJndi = clusterChannelJndi;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getClusterCacheContainerJndi() {
		return this.clusterCacheContainerJndi;
	}

	/**
	 * Sets the cluster cache container JNDI reference, if the PIX Manager is setup on a cluster.
	 *
	 * @param clusterCacheContainerJndi The cache container JNDI.
	 */
	public void setClusterCacheContainerJndi(String clusterCacheContainerJndi) {
		this.clusterCacheContainerJndi = clusterCacheContainerJndi;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getConcurrentRetriesNumber() {
		return this.concurrentRetriesNumber;
	}

	/**
	 * Sets the number of concurrent retries.
	 *
	 * @param concurrentRetriesNumber Number of max retries.
	 */
	public void setConcurrentRetriesNumber(int concurrentRetriesNumber) {
		this.concurrentRetriesNumber = concurrentRetriesNumber;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getConcurrentRetriesSleepTime() {
		return this.concurrentRetriesSleepTime;
	}

	/**
	 * Sets the waiting time between concurrent retries.
	 *
	 * @param concurrentRetriesSleepTime Waiting time.
	 */
	public void setConcurrentRetriesSleepTime(int concurrentRetriesSleepTime) {
		this.concurrentRetriesSleepTime = concurrentRetriesSleepTime;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public BiFunction<Message,Logger,II> getLockIdentifierExtractor() {
		return this.lockIdentifierExtractor;
	}

	/**
	 * Sets the extractor for the identifier, which is used for the concurrency lock.
	 *
	 * @param lockIdentifierExtractor The id extractor.
	 */
	public void setLockIdentifierExtractor(BiFunction<Message,Logger,II> lockIdentifierExtractor) {
		// Replacing the extractor affects only later calls to getLockIdentifierExtractor. A caller
		// that already fetched the previous one keeps using it.
		this.lockIdentifierExtractor = lockIdentifierExtractor;
	}
}
