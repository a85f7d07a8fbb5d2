package com.lanbelor.hl7v3.interfaces.command;

import com.lanbelor.hl7v3.ws.common.PRPAIN201304UV02;

/**
 * This is a marker interface, used to model the operation types in an
 * interface.
 * 
 *         Operation/DuplicatesResolved entry point.
 */
public interface DuplicatesResolved extends FeedOperation<PRPAIN201304UV02> {

}
