/*
 * A response message type with no fields, marked by ResponseMessage.
 */
package com.lanbelor.hl7v3.ws.common;

import com.lanbelor.hl7v3.ws.interfaces.ResponseMessage;

public class MCCIIN000002UV01 implements ResponseMessage {
}
