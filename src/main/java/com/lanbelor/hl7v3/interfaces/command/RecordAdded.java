package com.lanbelor.hl7v3.interfaces.command;

import com.lanbelor.hl7v3.ws.common.PRPAIN201301UV02;

/**
 * The service that adds a record to the MPI is equivalent to creating a patient
 * identity within an identity management system. This operation can be used by
 * clients where their is no matching or linking. When records are added that
 * exist in the database, the link operation occurs against the pre-existing
 * source identifier.
 * 
 *         Operation/RecordAdded entry point.
 */
public interface RecordAdded extends FeedOperation<PRPAIN201301UV02> {
}
