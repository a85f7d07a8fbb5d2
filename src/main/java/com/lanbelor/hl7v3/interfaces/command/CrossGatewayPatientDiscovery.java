package com.lanbelor.hl7v3.interfaces.command;

import com.lanbelor.hl7v3.interfaces.configuration.XCPDRespondingConfiguration;
import com.lanbelor.hl7v3.interfaces.logging.Logger;
import com.lanbelor.hl7v3.ws.common.PRPAIN201305UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN201306UV02;
import com.lanbelor.hl7v3.ws.xcpdgateway.PatientLocationQueryRequestType;
import com.lanbelor.hl7v3.ws.xcpdgateway.PatientLocationQueryResponseType;

/**
 * 
 *         Operation/CommunityResponding entry point.
 */
public interface CrossGatewayPatientDiscovery {

	/**
	 * Responding gateway operations use this method to find match(es) to the
	 * given search parameters within the enterprise domain. The content of the
	 * matched entry depend on the configuration.
	 * 
	 * @param request
	 *            Search parameters.
	 * @param configuration
	 *            Identities within the Master Patient Index are unique according
	 *            to the Identity Domain within which they originated. This
	 *            configuration information enables assigning unique identifiers
	 *            for each identity domain as well as limiting identity
	 *            correlations to those for which the identity domain of the query
	 *            matches one of the identity domains already known to the system
	 *            (i.e., in the MPI feed).
	 * @param messageInfo
	 *            Such as the 'To:' or 'From:' headers
	 * @param logger
	 *            logger class used to log messages
	 * @return response
	 * @throws Exception
	 */
	public PRPAIN201306UV02 respondingGatewayPRPAIN201305UV02(PRPAIN201305UV02 request,
			XCPDRespondingConfiguration configuration, MessageInfo messageInfo, Logger logger) throws Exception;

	/**
	 * @param content
	 * @return PatientLocationQueryResponseType
	 */
	public PatientLocationQueryResponseType respondingGatewayPatientLocationQuery(PatientLocationQueryRequestType content) throws Exception;

}
