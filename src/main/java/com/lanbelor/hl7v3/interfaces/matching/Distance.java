/*
 * Holds one attribute-level comparison of two values, valueA and valueB, with a numeric distance
 * and, optionally, the SimilarityFunction used. Match keeps a list of these as its difference. It
 * is a plain mutable bean, and nothing here checks its values.
 */
package com.lanbelor.hl7v3.interfaces.matching;

import com.lanbelor.hl7v3.interfaces.configuration.SimilarityFunction;

public class Distance {

	private String attribute = null;
	private SimilarityFunction similarityFunction = null;
	private String valueA = null;
	private String valueB = null;
	/**
	 * Starts at zero rather than null, so a no-argument instance reports 0.0; the constructors can
	 * still store null here.
	 */
	private Double distance = 0D;

	public Distance() {
	}

	/**
	 * Leaves similarityFunction null; use the five-argument form or the setter to record it.
	 */
	public Distance(String attribute, String valueA, String valueB, Double distance) {
		this.attribute = attribute;
		this.valueA = valueA;
		this.valueB = valueB;
		this.distance = distance;
	}

	public Distance(String attribute, String valueA, String valueB, Double distance, SimilarityFunction similarityFunction) {
		this.attribute = attribute;
		this.valueA = valueA;
		this.valueB = valueB;
		this.distance = distance;
		this.similarityFunction = similarityFunction;
	}
	
	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getValueA() {
		return valueA;
	}

	public void setValueA(String valueA) {
		this.valueA = valueA;
	}

	public String getValueB() {
		return valueB;
	}

	public void setValueB(String valueB) {
		this.valueB = valueB;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public SimilarityFunction getSimilarityFunction() {
		return similarityFunction;
	}

	public void setSimilarityFunction(SimilarityFunction similarityFunction) {
		this.similarityFunction = similarityFunction;
	}

}
