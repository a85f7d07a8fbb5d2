/*
 * A ResponseMessage implementation with no fields or methods of its own.
 */
package com.lanbelor.hl7v3.ws.common;

import com.lanbelor.hl7v3.ws.interfaces.ResponseMessage;

public class PRPAIN201310UV02 implements ResponseMessage {
}
