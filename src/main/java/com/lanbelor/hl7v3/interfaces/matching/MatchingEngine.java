/*
 * Contract for a patient matching engine: startUp receives the configuration, the record and
 * duplicatesResolved callbacks report patient changes, findMatches returns a MatchingResponse and
 * distance compares two patients into a Match. Every method except the name and version getters
 * takes the PIXManagerConfiguration.
 */
package com.lanbelor.hl7v3.interfaces.matching;

import com.lanbelor.hl7v3.interfaces.configuration.PIXManagerConfiguration;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.interfaces.Patient;

import java.util.List;

public interface MatchingEngine {

	void startUp(PIXManagerConfiguration configuration);

	void recordAdded(Patient patient, PIXManagerConfiguration configuration);

	void recordRevised(Patient patient, PIXManagerConfiguration configuration);
	
	void duplicatesResolved(Patient patient, List<II> lids, PIXManagerConfiguration configuration);
	
	void recordNullified(Patient patient, PIXManagerConfiguration configuration);
	
	MatchingResponse findMatches(Patient patient, PIXManagerConfiguration configuration) throws MatchingException;
	
	Match distance(Patient patient1, Patient patient2, PIXManagerConfiguration configuration) throws MatchingException;
	
	String getName();
	
	String getVersion();

}
