/*
 * An empty class with no members and no interfaces.
 */
package com.lanbelor.hl7v3.ws.common;

public class PRPAIN402006UV02 {
}
