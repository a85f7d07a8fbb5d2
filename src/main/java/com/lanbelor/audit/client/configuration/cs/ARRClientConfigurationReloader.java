/*
 * Listens for code system reloads and, once one finishes, pushes the reloaded configuration into
 * the shared AuditRepositoryClientConfiguration.
 */
package com.lanbelor.audit.client.configuration.cs;

import com.lanbelor.codesystem.access.CSListener;
import com.lanbelor.codesystem.access.SpiritCodeSystem;
import com.lanbelor.susi.core.SusiCfg;

public class ARRClientConfigurationReloader implements CSListener
{
	public void reloadStart(SpiritCodeSystem cs)
	{

	}



	public void reloadFinihsed(SpiritCodeSystem cs)
	{

		try
		{
			// A failing reload or cast is rethrown unchecked.
			AuditRepositoryClientConfiguration.getInstance().reload((SusiCfg) cs);
		}
		catch (Exception e)
		{
			throw new RuntimeException("Error occured ", e);
		}

	}

}
