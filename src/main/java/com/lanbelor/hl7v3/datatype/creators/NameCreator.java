/*
 * Creates an ON or one of its subtypes by reflection and appends up to two name parts to its part
 * list.
 */
package com.lanbelor.hl7v3.datatype.creators;

import com.lanbelor.hl7v3.ws.common.ON;

public class NameCreator {

	/**
	 * A new name of the given type with the name, then the second part; a null argument adds no part.
	 */
	public static <T extends ON> T createName(String name, String second, Class<T> type) {
		T result;
		try {
			// The type needs a no-argument constructor; a missing or failing one comes out as
			// IllegalArgumentException with the cause kept.
			result = type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("cannot create a " + type.getName(), e);
		}
		if (name != null) {
			result.getParts().add(name);
		}
		if (second != null) {
			result.getParts().add(second);
		}
		return result;
	}
}
