package com.lanbelor.hl7v3.interfaces.command;

import com.lanbelor.hl7v3.ws.common.PRPAIN201302UV02;

/**
 * The revise patient record service is used to modify the patient demographics
 * (i.e., name, date of birth, race, etc.) and/or identifiers included on a
 * patient record.
 * 
 *         Operation/RecordRevised entry point.
 */
public interface RecordRevised extends FeedOperation<PRPAIN201302UV02> {
}
