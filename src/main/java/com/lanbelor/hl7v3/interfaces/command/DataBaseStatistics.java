/*
 * Mutable holder for database counts: a link group count, a patient count, and per-domain tables
 * of patient and identifier counts keyed by string. The scalar counts start at zero and both
 * tables start empty, so the getters return non-null tables unless a setter passes null.
 */
package com.lanbelor.hl7v3.interfaces.command;

import java.util.Hashtable;

public class DataBaseStatistics {
	
	private long linkGroupCount;

	private long patientCount;
	
	private Hashtable<String, Long> patientCountPerDomain;
	
	private Hashtable<String, Long> idCountPerDomain;

	public DataBaseStatistics() {
		this.patientCountPerDomain = new Hashtable<String, Long>();
		this.idCountPerDomain = new Hashtable<String, Long>();
	}
	
	public long getLinkGroupCount() {
		return linkGroupCount;
	}

	public void setLinkGroupCount(long linkGroupCount) {
		this.linkGroupCount = linkGroupCount;
	}

	public long getPatientCount() {
		return patientCount;
	}

	public void setPatientCount(long patientCount) {
		this.patientCount = patientCount;
	}

	/**
	 * Returns the live table, so callers can add entries in place; Hashtable rejects null keys and
	 * null values.
	 */
	public Hashtable<String, Long> getPatientCountPerDomain() {
		return patientCountPerDomain;
	}

	public void setPatientCountPerDomain(
			Hashtable<String, Long> patientCountPerDomain) {
		this.patientCountPerDomain = patientCountPerDomain;
	}

	public Hashtable<String, Long> getIdCountPerDomain() {
		return idCountPerDomain;
	}

	public void setIdCountPerDomain(Hashtable<String, Long> idCountPerDomain) {
		this.idCountPerDomain = idCountPerDomain;
	}

}
