/*
 * Pairs database and transaction statistics into one result, each part set independently through
 * its setter.
 */
package com.lanbelor.hl7v3.interfaces.command;

/**
 * Holds various server statistics
 */
public class ServerStatistics {
	
	private DataBaseStatistics dataBaseStatistics;
	private TransactionStatistics transactionStatistics;
	
	/**
	 * Both parts start null, unlike the empty tables inside each part, so callers must check for
	 * null when a setter may not have been called.
	 */
	public ServerStatistics() {
		this.dataBaseStatistics = null;
		this.transactionStatistics = null;
	}

	public DataBaseStatistics getDataBaseStatistics() {
		return dataBaseStatistics;
	}

	public void setDataBaseStatistics(DataBaseStatistics dataBaseStatistics) {
		this.dataBaseStatistics = dataBaseStatistics;
	}

	public TransactionStatistics getTransactionStatistics() {
		return transactionStatistics;
	}

	public void setTransactionStatistics(
			TransactionStatistics transactionStatistics) {
		this.transactionStatistics = transactionStatistics;
	}

}
