/*
 * A Message implementation with no fields or methods of its own.
 */
package com.lanbelor.hl7v3.ws.common;

import com.lanbelor.hl7v3.ws.interfaces.Message;

public class PRPAIN201302UV02 implements Message {
}
