package com.lanbelor.hl7v3.interfaces.command;

import com.lanbelor.hl7v3.ws.common.PRPAIN201309UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201310UV02;

/**
 * This interface maps to using the IHE PIX Query operation for getting all of
 * the identifiers for a patient across the various domains.
 * 
 *         Operation/GetIdentifiers entry point.
 */
public interface GetIdentifiers extends PIXOperation<PRPAIN201309UV02, PRPAIN201310UV02> {
}
