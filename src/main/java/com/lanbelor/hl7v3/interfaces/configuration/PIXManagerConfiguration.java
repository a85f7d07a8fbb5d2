/*
 * Settings of a PIX manager: the domains that may be merged, updated or supported, and the
 * switches for update, merge and matching behaviour. It also holds matching thresholds and
 * weighted identifier and demographic attributes, identity domains and notification targets.
 * Clustering and retry values, and a function that picks a lock identifier for a message, complete
 * it. It declares getters only, so every value comes from an implementation.
 */
package com.lanbelor.hl7v3.interfaces.configuration;

import com.lanbelor.hl7v3.interfaces.logging.Logger;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.interfaces.Message;

import java.util.List;
import java.util.function.BiFunction;

import org.w3c.dom.Document;

public interface PIXManagerConfiguration extends HL7DeviceConfiguration {

	List<String> getMergeableDomains();

	List<String> getUpdatableDomains();

	boolean isSupportedDomainsEnabled();

	List<String> getSupportedDomains();

	boolean isUpdateOnInsertEnabled();

	boolean isAddOnUpdateEnabled();

	boolean isSuspendMatchEnabled();

	boolean isDominantBasedMatchingEnabled();

	boolean isReLinkDonorLinkedPatientsOnMergeEnabled();

	boolean isEnforceMergeCandidatesSimilarityEnabled();

	boolean isChangePatientIDIfSurvivorNotRecognizedOnMergeEnabled();

	boolean isAvoidReMatchingInCaseOfNoChangesEnabled();

	boolean isTrackingPatientHistoryEnabled();

	UpdateMode getUpdateMode();

	PhoneticAlgorithm getPhoneticAlgorithm();

	List<IdentityDomain> getIdentitySources();

	boolean isRegionalIdentifierEnabled();

	IdentityDomain getRegionalIdentifierDomain();

	IdentityDomain getMasterIdentifierDomain();

	MatchingBlockingStrategy getBlocking();

	boolean isProbabilisticMatchingEnabled();

	double getMatchingIdentityDeviationThreshold();

	double getMatchingUpperThreshold();

	double getMatchingLowerThreshold();

	int getMaxAllowedPotentialDuplicates();

	List<MatchingAttribute> getMatchingIdentifiers();

	/**
	 * Demographics use DemographicAttribute, which adds a similarity function to the weight and
	 * optional flag that identifiers have.
	 */
	List<DemographicAttribute> getMatchingDemographics();

	/**
	 * Already parsed into a DOM Document, so callers receive no file path.
	 */
	Document getMatchingFilterFile();

	List<PIXConsumerConfiguration> getPixNotificationConsumers();

	List<DocumentRegistryConfiguration> getDocumentRegistries();

	boolean isLocalMatchAllowedOnInsert();

	boolean isClustered();

	String getClusterChannelJndi();

	String getClusterCacheContainerJndi();

	int getConcurrentRetriesNumber();

	int getConcurrentRetriesSleepTime();

	/**
	 * Takes a Message and a Logger and returns an II, so the identifier used for locking is
	 * derived per message.
	 */
	BiFunction<Message,Logger,II> getLockIdentifierExtractor();
}
