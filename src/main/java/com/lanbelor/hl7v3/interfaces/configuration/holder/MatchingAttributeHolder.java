/*
 * A fixed MatchingAttribute built from constructor arguments; it has no setters, so its values
 * never change after construction.
 */
package com.lanbelor.hl7v3.interfaces.configuration.holder;

import com.lanbelor.hl7v3.interfaces.configuration.MatchingAttribute;

public class MatchingAttributeHolder implements MatchingAttribute {
	private String attribute;
	/**
	 * Boxed, so a null weight passes through unchanged.
	 */
	private Double weight;
	private boolean optional;

	public MatchingAttributeHolder(String attribute, Double weight, boolean optional){
		this.attribute = attribute;
		this.weight = weight;
		this.optional = optional;
	}

	public String getAttribute() {
		return attribute;
	}

	public Double getWeight() {
		return weight;
	}

	public boolean isOptional() {
		return optional;
	}
}
