/*
 * Mutable holder of two string-keyed tables: a count per transaction and an average duration per
 * transaction. Both start empty, and the getters return the live tables, so entries can be added
 * in place.
 */
package com.lanbelor.hl7v3.interfaces.command;

import java.util.Hashtable;

public class TransactionStatistics {
	
	private Hashtable<String, Long> transactionCount;
	/**
	 * Hashtable allows neither null keys nor null values.
	 */
	private Hashtable<String, Double> transactionDurationAverage;
	
	public TransactionStatistics() {
		transactionCount = new Hashtable<String, Long>();
		transactionDurationAverage = new Hashtable<String, Double>();
	}

	public Hashtable<String, Long> getTransactionCount() {
		return transactionCount;
	}

	public void setTransactionCount(Hashtable<String, Long> transactionCount) {
		this.transactionCount = transactionCount;
	}

	public Hashtable<String, Double> getTransactionDurationAverage() {
		return transactionDurationAverage;
	}

	public void setTransactionDurationAverage(
			Hashtable<String, Double> transactionDurationAverage) {
		this.transactionDurationAverage = transactionDurationAverage;
	}

}
