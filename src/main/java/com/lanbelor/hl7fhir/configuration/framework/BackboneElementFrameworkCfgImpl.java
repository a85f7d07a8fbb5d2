/*
 * Subclass of SusiResourceImpl that adds no state or behaviour of its own; its constructor and
 * initialization hook only defer to the superclass.
 */
package com.lanbelor.hl7fhir.configuration.framework;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

public class BackboneElementFrameworkCfgImpl extends SusiResourceImpl {

	private static final long serialVersionUID = 1398558760195300006L;

	public BackboneElementFrameworkCfgImpl(){
		super();
	}
	
	/**
	 * Overridden only to delegate, so the superclass's post-initialization work still runs
	 * unchanged.
	 */
	@Override
	public void afterInitCS() throws CodeSystemException {
		super.afterInitCS();		
	}		
}
