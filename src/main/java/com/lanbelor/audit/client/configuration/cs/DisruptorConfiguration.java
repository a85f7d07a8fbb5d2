/*
 * Capacities of the ring buffer and of the blocking queue.
 */
package com.lanbelor.audit.client.configuration.cs;

public interface DisruptorConfiguration {
	public int getRingBufferSize();
	public int getBlockingQueueSize();

}
