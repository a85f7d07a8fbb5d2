/*
 * A mutable identifier bean with a root and an extension, both null until set.
 */
package com.lanbelor.hl7v3.ws.common;

/**
 * HL7v3 instance identifier: the root names the identifier system, the extension is the value.
 */
public class II {
	private String root;
	private String extension;

	public String getRoot() {
		return root;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * Returns the same value as getExtension; the root is not part of it.
	 */
	public String getValue() {
		return extension;
	}
}
