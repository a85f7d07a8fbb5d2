package com.lanbelor.hl7v3.interfaces.command;

import com.lanbelor.hl7v3.interfaces.configuration.PDQSupplierConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.PIXManagerConfiguration;
import com.lanbelor.hl7v3.interfaces.logging.Logger;
import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
import com.lanbelor.hl7v3.ws.common.PRPAIN201305UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201306UV02;
import com.lanbelor.hl7v3.ws.common.QUQIIN000003UV01Type;

/**
 * 
 *         Operation/PDQSupplier entry point.
 */
public interface FindCandidates {

	/**
	 * Finds match(es) to the given search parameters within the enterprise
	 * domain. The content of the matched entry depend on the configuration.
	 * 
	 * @param request
	 *            Search parameters.
	 * @param pdqSupplierConfiguration
	 *            Attributes along with the matching criteria to be included in the
	 *            response.
	 * @param pixManagerConfiguration
	 *            Identities within the Master Patient Index are unique according
	 *            to the Identity Domain within which they originated. This
	 *            configuration information enables assigning unique identifiers
	 *            for each identity domain as well as limiting identity
	 *            correlations to those for which the identity domain of the query
	 *            matches one of the identity domains already known to the system
	 *            (i.e., in the MPI feed).
	 * @return response
	 * @throws Exception
	 */
	public PRPAIN201306UV02 pdqSupplierPRPAIN201305UV02(PRPAIN201305UV02 request,
			PDQSupplierConfiguration pdqSupplierConfiguration, PIXManagerConfiguration pixManagerConfiguration, MessageInfo messasgeInfo, Logger logger) throws Exception;

	/**
	 * @param content
	 * @return hl7message
	 */
	public PRPAIN201306UV02 pdqSupplierQUQIIN000003UV01Continue(QUQIIN000003UV01Type content, PDQSupplierConfiguration pdqSupplierConfiguration, 
			PIXManagerConfiguration pixManagerConfiguration, MessageInfo messasgeInfo, Logger logger) throws Exception;

	/**
	 * @param content
	 * @return hl7message
	 */
	public MCCIIN000002UV01 pdqSupplierQUQIIN000003UV01Cancel(QUQIIN000003UV01Type content, PDQSupplierConfiguration pdqSupplierConfiguration, 
			PIXManagerConfiguration pixManagerConfiguration, MessageInfo messasgeInfo, Logger logger) throws Exception;

}
