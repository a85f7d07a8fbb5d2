/*
 * Pairs a candidate Patient with a score and, optionally, a list of per-attribute Distance
 * entries; MatchingEngine.distance returns one and MatchingResponse groups them into lists.
 */
package com.lanbelor.hl7v3.interfaces.matching;

import com.lanbelor.hl7v3.ws.interfaces.Patient;

import java.util.List;

public class Match {

	private Patient patient;

	private Double score;
	
	private List<Distance> difference;
	
	/**
	 * Leaves difference null, so callers of getDifference must allow for null.
	 */
	public Match(Patient patient, Double score) {
		this.patient = patient;
		this.score = score;
	}

	public Match(Patient patient, Double score, List<Distance> difference) {
		this.patient = patient;
		this.score = score;
		this.difference = difference;
	}
	
	public Patient getPatient() {
		return patient;
	}

	public void setPatient(Patient patient) {
		this.patient = patient;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public List<Distance> getDifference() {
		return difference;
	}

	public void setDifference(List<Distance> difference) {
		this.difference = difference;
	}

}
