/*
 * Builds an AD address from ten optional strings, storing each non-null one in the address's part
 * map under a fixed HL7v3 part name.
 */
package com.lanbelor.hl7v3.datatype.creators;

import com.lanbelor.hl7v3.ws.common.AD;

public class AddressCreator {

	/**
	 * An address with a part for each argument given; a null argument adds no part.
	 */
	public static AD createAddress(String streetAddressLine, String streetName, String city, String state, String postalCode,
			String county, String country, String houseNumber, String unitID, String postBox) {
		AD ad = new AD();
		// The order of these calls sets the order of the parts, since AD keeps insertion order.
		addPart(ad, "streetAddressLine", streetAddressLine);
		addPart(ad, "streetName", streetName);
		addPart(ad, "city", city);
		addPart(ad, "state", state);
		addPart(ad, "postalCode", postalCode);
		addPart(ad, "county", county);
		addPart(ad, "country", country);
		addPart(ad, "houseNumber", houseNumber);
		addPart(ad, "unitID", unitID);
		addPart(ad, "postBox", postBox);
		return ad;
	}

	private static void addPart(AD ad, String part, String value) {
		// A null value adds no key, so a caller can test the map for whether a part is present.
		if (value != null) {
			ad.getParts().put(part, value);
		}
	}
}
