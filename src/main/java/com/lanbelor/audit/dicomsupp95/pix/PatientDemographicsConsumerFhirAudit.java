/*
 * Fixes the transaction to ITI-78 and wraps the single query detail in a list for FhirQueryAudit.
 */
package com.lanbelor.audit.dicomsupp95.pix;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.ParticipantObject;
import com.lanbelor.audit.dicomsupp95.FhirQueryAudit;

import java.util.Collections;
import java.util.List;

/**
 * Audit of a PDQm query (ITI-78) by the Patient Demographics Consumer; the human requestor may be
 * null.
 */
public class PatientDemographicsConsumerFhirAudit extends FhirQueryAudit {

	public PatientDemographicsConsumerFhirAudit(int eventOutcomeIndicator, String auditSourceID,
			String auditEnterpriseSiteID, String auditSourceTypeCode, ActiveParticipant source,
			ActiveParticipant destination, ActiveParticipant humanRequestor, byte[] queryID,
			List<String> patientIds, ParticipantObject queryDetail) {
		// Collections.singletonList accepts null, so a null queryDetail becomes a one-element list
		// that getXML skips, and no ParticipantObjectDetail is written.
		super("ITI-78", "Mobile Patient Demographics Query", eventOutcomeIndicator, auditSourceID,
				auditEnterpriseSiteID, auditSourceTypeCode, source, destination, humanRequestor,
				queryID, patientIds, Collections.singletonList(queryDetail));
	}
}
