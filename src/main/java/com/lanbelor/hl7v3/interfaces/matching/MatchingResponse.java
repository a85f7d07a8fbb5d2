/*
 * Result returned by MatchingEngine.findMatches: a list of matches and a list of potential
 * matches, plus optional log text and a Long millis value.
 */
package com.lanbelor.hl7v3.interfaces.matching;

import java.util.List;

public class MatchingResponse {
	
	/**
	 * Every field starts null, and the lists are stored as passed, not copied.
	 */
	private List<Match> match = null;
	
	private List<Match> potential = null;
	
	private String log = null;

	private Long millis = null;

	/**
	 * Leaves log and millis null; only the four-argument constructor or the setters fill them.
	 */
	public MatchingResponse(List<Match> match, List<Match> potential) {
		this.match = match;
		this.potential = potential;
	}

	public MatchingResponse(List<Match> match, List<Match> potential, String log, Long millis) {
		this.match = match;
		this.potential = potential;
		this.log = log;
		this.millis = millis;
	}
	
	public List<Match> getMatch() {
		return match;
	}

	public void setMatch(List<Match> match) {
		this.match = match;
	}

	public List<Match> getPotential() {
		return potential;
	}

	public void setPotential(List<Match> potential) {
		this.potential = potential;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}
	
	public Long getMillis() {
		return millis;
	}

	public void setMillis(Long millis) {
		this.millis = millis;
	}
	
}
