/*
 * An attribute name with a boxed weight, which can therefore be null, and an optional flag.
 */
package com.lanbelor.hl7v3.interfaces.configuration;

public interface MatchingAttribute {

	String getAttribute();

	Double getWeight();

	boolean isOptional();
}
