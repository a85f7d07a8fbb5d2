package com.lanbelor.hl7v3.interfaces.command;

import com.lanbelor.hl7v3.interfaces.configuration.HL7DeviceConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.PIXManagerConfiguration;
import com.lanbelor.hl7v3.interfaces.logging.Logger;
import com.lanbelor.hl7v3.messages.IHEActor;

/**
 * This is an operation that is solely for management of the server.
 * 
 *         StartUp/PIXManager entry point
 */
public interface StartUp {

	/**
	 * Start the server threads for the Master Patient Index.
	 */
	public void start(HL7DeviceConfiguration deviceConfig, IHEActor actor, Logger log);

	/**
	 * Stop the server threads for the Master Patient Index.
	 */
	public void stop(HL7DeviceConfiguration deviceConfig, IHEActor actor, Logger log);

	/**
	 * Print the SQL create statements. This is used to create the database
	 * tables.
	 *
	 * @param pixConfig
	 */
	public void printSQL(PIXManagerConfiguration pixConfig, Logger log);

	/**
	 * Update the Audit Contributor Configuration with the state of blocking
	 * 
	 * 
	 * @param state
	 *            The new state of the configuration
	 */
	public void updateAuditConfiguration(Logger log, boolean state);

	/**
	 * Reload the matching configuration.
	 * 
	 * @param pixConfig
	 */
	public void reloadMatchingEngine(PIXManagerConfiguration pixConfig, Logger log);
	
	/**
	 * Returns database and transaction statistics
	 * 
	 * @param pixConfig
	 * @return ServerStatistics
	 */
	public ServerStatistics getServerStatistics(PIXManagerConfiguration pixConfig, Logger log);
	
	
}
