/*
 * An enum with no constants; a variable of this type can only hold null.
 */
package com.lanbelor.hl7v3.interfaces.configuration;

public enum ContentType {
}
