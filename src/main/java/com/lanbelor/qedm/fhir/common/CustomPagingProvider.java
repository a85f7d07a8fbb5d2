/*
 * Configures HAPI's FIFO paging: up to 100 stored results with the oldest dropped first, 10 per
 * page by default and 100 at most.
 */
package com.lanbelor.qedm.fhir.common;

import ca.uhn.fhir.rest.server.FifoMemoryPagingProvider;

/**
 * Keeps the last search results in memory so that HAPI can hand them out page by page.
 */
public class CustomPagingProvider extends FifoMemoryPagingProvider {

	public CustomPagingProvider() {
		super(100);
		setDefaultPageSize(10);
		setMaximumPageSize(100);
	}
}
