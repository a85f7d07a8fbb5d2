/*
 * Holds address parts in one map that callers fill in directly.
 */
package com.lanbelor.hl7v3.ws.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HL7v3 postal address: its parts by HL7v3 part name (e.g. "city"), in the order they were added.
 */
public class AD {
	private final Map<String, String> parts = new LinkedHashMap<>();

	/**
	 * Returns the live map, so puts through it change this address.
	 */
	public Map<String, String> getParts() {
		return parts;
	}
}
