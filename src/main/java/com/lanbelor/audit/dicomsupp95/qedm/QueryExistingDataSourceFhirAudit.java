/*
 * Fixes the transaction to PCC-44 with no human requestor and passes any number of query details.
 */
package com.lanbelor.audit.dicomsupp95.qedm;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.ParticipantObject;
import com.lanbelor.audit.dicomsupp95.FhirQueryAudit;

import java.util.Arrays;
import java.util.List;

/**
 * Audit of a QEDm query (PCC-44) sent by the responder to the clinical data source.
 */
public class QueryExistingDataSourceFhirAudit extends FhirQueryAudit {

	public QueryExistingDataSourceFhirAudit(int eventOutcomeIndicator, String auditSourceID,
			String auditEnterpriseSiteID, String auditSourceTypeCode, ActiveParticipant source,
			ActiveParticipant destination, byte[] queryID, List<String> patientIds,
			ParticipantObject... queryDetails) {
		// Arrays.asList over the varargs: no details give an empty list and no
		// ParticipantObjectDetail, and getXML skips null entries.
		super("PCC-44", "Mobile Query Existing Data", eventOutcomeIndicator, auditSourceID,
				auditEnterpriseSiteID, auditSourceTypeCode, source, destination, null, queryID,
				patientIds, Arrays.asList(queryDetails));
	}
}
