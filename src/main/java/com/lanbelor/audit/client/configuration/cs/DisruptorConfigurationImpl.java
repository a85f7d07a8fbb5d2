/*
 * Code system resource holding the two disruptor sizes; afterInitCS reads them as integer
 * attributes and the getters return them unchanged.
 */
package com.lanbelor.audit.client.configuration.cs;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

public class DisruptorConfigurationImpl extends SusiResourceImpl implements DisruptorConfiguration{

	private static final long serialVersionUID = -3432304662662177097L;

	private int	ringBufferSize;

	private int	blockingQueueSize;

	@Override
	public void afterInitCS() throws CodeSystemException
	{
		// No range check is made; AuditRepositoryClientConfiguration copies these only when
		// useDisruptor is on.
		ringBufferSize=this.getAttrValInt("ringBufferSize");
		blockingQueueSize=this.getAttrValInt("blockingQueueSize");
	}

	@Override
	public int getRingBufferSize() {
		return ringBufferSize;
	}

	@Override
	public int getBlockingQueueSize() {
		return blockingQueueSize;
	}

}
