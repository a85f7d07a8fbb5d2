/*
 * A marker interface with no methods; the message classes implement it.
 */
package com.lanbelor.hl7v3.ws.interfaces;

public interface Message {
}
