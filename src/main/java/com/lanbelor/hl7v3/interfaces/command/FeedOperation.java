package com.lanbelor.hl7v3.interfaces.command;

import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
import com.lanbelor.hl7v3.ws.interfaces.Message;

/**
 * This interface describes the type of operations we expect with the feed
 * operation operations. It is extended by the specific operations.
 * 
 *         Operation/PIXManager entry point.
 * 
 */
public interface FeedOperation<T extends Message> extends PIXOperation<T, MCCIIN000002UV01> {
	// returns only MCCIIN000002UV01
}
