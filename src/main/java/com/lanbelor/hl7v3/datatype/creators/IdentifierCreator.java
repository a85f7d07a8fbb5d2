/*
 * Makes an II with the given root and extension set exactly as passed, nulls included.
 */
package com.lanbelor.hl7v3.datatype.creators;

import com.lanbelor.hl7v3.ws.common.II;

public class IdentifierCreator {

	public static II createIdentifier(String root, String extension) {
		II ii = new II();
		ii.setRoot(root);
		ii.setExtension(extension);
		return ii;
	}
}
