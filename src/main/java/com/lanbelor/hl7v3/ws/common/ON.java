/*
 * Keeps name parts in one list that is exposed for direct appends.
 */
package com.lanbelor.hl7v3.ws.common;

import java.util.ArrayList;
import java.util.List;

/**
 * HL7v3 organization name: its name parts in order.
 */
public class ON {
	private final List<String> parts = new ArrayList<>();

	public List<String> getParts() {
		return parts;
	}
}
