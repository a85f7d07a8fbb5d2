/*
 * An empty class with no fields or methods.
 */
package com.lanbelor.hl7v3.messages;

public class IHEActor {
}
