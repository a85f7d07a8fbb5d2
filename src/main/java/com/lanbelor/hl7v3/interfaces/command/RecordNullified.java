package com.lanbelor.hl7v3.interfaces.command;

import com.lanbelor.hl7v3.ws.common.PRPAIN201303UV02;

/**
 * The message contains the temporary identifiers that are no longer valid for
 * the associated patient. See revise patient record for the addition of a new
 * identifier to a patient record.
 * 
 *         Operation/RecordNullified entry point.
 */
public interface RecordNullified extends FeedOperation<PRPAIN201303UV02> {
}
