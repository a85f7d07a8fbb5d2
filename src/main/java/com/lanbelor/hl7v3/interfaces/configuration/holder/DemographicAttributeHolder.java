/*
 * Holds one matching attribute together with the similarity function used to compare it, and
 * builds on MatchingAttributeHolder for the attribute name, weight and optional flag.
 */
package com.lanbelor.hl7v3.interfaces.configuration.holder;

import com.lanbelor.hl7v3.interfaces.configuration.DemographicAttribute;
import com.lanbelor.hl7v3.interfaces.configuration.SimilarityFunction;

public class DemographicAttributeHolder extends MatchingAttributeHolder implements DemographicAttribute {
	private SimilarityFunction similarityFunction;
	
	/**
	 * Stores the function as given, with no fallback, so passing null leaves it null.
	 */
	public DemographicAttributeHolder(String attribute, Double weight, SimilarityFunction similarityFunction, boolean optional){
		super(attribute, weight, optional);
		this.similarityFunction = similarityFunction;
	}
	
	/**
	 * Resolves the name with case-sensitive Enum.valueOf. An unknown name such as "foo", or null,
	 * throws; the exception is caught and EXACTMATCH is used instead.
	 */
	public DemographicAttributeHolder(String attribute, Double weight, String similarityFunction, boolean optional){
		super(attribute, weight, optional);
		try{
			this.similarityFunction = SimilarityFunction.valueOf(similarityFunction);
		}catch (Exception e) {
			this.similarityFunction = SimilarityFunction.EXACTMATCH;
		}
	}

	public SimilarityFunction getSimilarityFunction() {
		return similarityFunction;
	}

	public void setSimilarityFunction(SimilarityFunction similarityFunction) {
		this.similarityFunction = similarityFunction;
	}
}
