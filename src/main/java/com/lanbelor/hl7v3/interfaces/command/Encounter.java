package com.lanbelor.hl7v3.interfaces.command;

import com.lanbelor.hl7v3.interfaces.configuration.PIXManagerConfiguration;
import com.lanbelor.hl7v3.interfaces.logging.Logger;
import com.lanbelor.hl7v3.ws.common.MCCIIN000002UV01;
import com.lanbelor.hl7v3.ws.common.PRPAIN302011UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN302012UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN401001UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN401002UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN401003UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN401004UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN401006UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402001UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402002UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402003UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402004UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402006UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN402007UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN403001UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN403002UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN403003UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN403004UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN403006UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN412001UV02;
import com.lanbelor.hl7v3.ws.common.PRPAIN412002UV02;
import com.lanbelor.hl7v3.ws.common.PRSCIN020101UV01;

/**
 * Encounter Notifications for admission, discharge and update as well as
 * pre-admit and cancels
 * 
 * <br/>
 * 
 * <pre>
 *      Operation/PatientEncounterManagement entry point.
 * </pre>
 */
public interface Encounter {

	/**
	 * Handles PRPA_IN401001UV02 (Pre-admit Patient Encounter Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN401001UV02(PRPAIN401001UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN401002UV02 (Revise Patient Encounter Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN401002UV02(PRPAIN401002UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN401003UV02 (Cancel Pre-admit Patient Encounter Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN401003UV02(PRPAIN401003UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN401004UV02 (Cancel Revise Patient Encounter Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage MCCI_IN000002UV01 (Acknowledgement)
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN401004UV02(PRPAIN401004UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN401006UV02 (Link Patient Encounters Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN401006UV02(PRPAIN401006UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN402001UV02 (Admit Patient with Encounter Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN402001UV02(PRPAIN402001UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN402002UV02 (Admit Patient Encounter Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN402002UV02(PRPAIN402002UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN402003UV02 (Discharge Patient with Encounter Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN402003UV02(PRPAIN402003UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN402004UV02 (Discharge Patient Encounter Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN402004UV02(PRPAIN402004UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN402006UV02 (Merge Patient Encounters Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN402006UV02(PRPAIN402006UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN402007UV02 (Unlink Patient Encounter Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN402007UV02(PRPAIN402007UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN412001UV02 (Patient Cancel Check-in Encounter Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN412001UV02(PRPAIN412001UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN412002UV02 (Patient Cancel Admit/Visit Notification
	 * Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN412002UV02(PRPAIN412002UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRSC_IN020101UV01
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRSCIN020101UV01(PRSCIN020101UV01 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN403001UV02 (Patient Swap Encounters Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN403001UV02(PRPAIN403001UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN403002UV02 (Patient Transfer Encounters and Update Visit
	 * Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN403002UV02(PRPAIN403002UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN403003UV02 (Patient Update Encounter and Update Visit
	 * Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN403003UV02(PRPAIN403003UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN403004UV02 (Patient Cancel Transfer Encounter Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN403004UV02(PRPAIN403004UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN403006UV02 (Patient Cancel Update Encounter Message)
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN403006UV02(PRPAIN403006UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN302011UV02
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN302011UV02(PRPAIN302011UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);

	/**
	 * Handles PRPA_IN302012UV02
	 * 
	 * @param request
	 *            Patient Encounter Management message (HL7V3 format)
	 * @param pixConfig
	 *            Server configuration. See {@link PIXManagerConfiguration} for
	 *            more details.
	 * @return ResponseMessage
	 */
	public MCCIIN000002UV01 peConsumerPRPAIN302012UV02(PRPAIN302012UV02 request, PIXManagerConfiguration pixConfig,
			MessageInfo messageInfo, Logger log);
}
