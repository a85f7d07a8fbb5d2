package com.lanbelor.hl7v3.interfaces.command;

import com.lanbelor.hl7v3.ws.common.PRPAIN201302UV02;

/**
 * Used for asynchronous record revised update notification. Uses the IHE PIX
 * Update message.
 * 
 *         Operation/RecordRevisedNotification entry point.
 */
public interface RecordRevisedNotification extends FeedOperation<PRPAIN201302UV02> {
}
