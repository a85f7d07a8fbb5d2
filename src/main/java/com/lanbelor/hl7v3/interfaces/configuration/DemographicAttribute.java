/*
 * A matching attribute that also carries a SimilarityFunction.
 */
package com.lanbelor.hl7v3.interfaces.configuration;

public interface DemographicAttribute extends MatchingAttribute {

	SimilarityFunction getSimilarityFunction();
}
