package com.lanbelor.hl7v3.interfaces.command;

import com.lanbelor.hl7v3.interfaces.configuration.PDQSupplierConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.PIXManagerConfiguration;
import com.lanbelor.hl7v3.ws.common.PRPAIN201305UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201306UV02;

/**
 * This is the main wrapper class. Combines PDQ and PIX allowing the querying of
 * demographics. Unlike PDQ. Adds identifiers to the result (if they exist).
 * Optionally includes data from the MPI (e.g., identifiers and other
 * demographic information). Additionally, links disparate records which refer
 * to the same patient.
 * 
 *         Operation/Shell entry point.
 */
public interface Shell {

	/**
	 * Gets a patients demographics and performs the PIX operation on the
	 * matches.
	 * 
	 * @param query
	 * @return PRPAIN201306UV02
	 * @throws Exception
	 */
	public PRPAIN201306UV02 query(PRPAIN201305UV02 query, PDQSupplierConfiguration pdqSupplierConfiguration, PIXManagerConfiguration pixManagerConfiguration) throws Exception;
}
