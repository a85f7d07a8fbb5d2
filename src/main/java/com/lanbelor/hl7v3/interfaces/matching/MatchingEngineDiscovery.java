/*
 * Supplies two bean name strings, one local and one remote.
 */
package com.lanbelor.hl7v3.interfaces.matching;

public interface MatchingEngineDiscovery {

	String getLocalBean();

	String getRemoteBean();

}
