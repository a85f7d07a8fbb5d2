package com.lanbelor.hl7v3.interfaces.command;

import com.lanbelor.hl7v3.interfaces.configuration.PIXManagerConfiguration;
import com.lanbelor.hl7v3.interfaces.logging.Logger;
import com.lanbelor.hl7v3.ws.interfaces.Message;
import com.lanbelor.hl7v3.ws.interfaces.ResponseMessage;

/**
 * Describes the commands that are part of the PIX Manager. This interface is
 * not intended for external use as it is the base interface that other
 * operations are built on.
 * 
 *         Operation/PIXOperation entry point.
 * 
 */
public interface PIXOperation<T extends Message, X extends ResponseMessage> {

	/**
	 * @param hl7v3
	 *            message
	 * @return Response for the operation.
	 */
	public X execute(T hl7v3, PIXManagerConfiguration configuration, MessageInfo messageInfo, Logger log);
}
