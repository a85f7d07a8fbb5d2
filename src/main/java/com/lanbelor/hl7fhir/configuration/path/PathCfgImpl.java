/*
 * Resource subclass that reads its ruleExpression attribute once code-system initialization
 * finishes and keeps it in a field for a getter.
 */
package com.lanbelor.hl7fhir.configuration.path;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

public class PathCfgImpl extends SusiResourceImpl {

	private static final long serialVersionUID = -5516753569025521724L;

	// attributes
	private String ruleExpression;
	
	public PathCfgImpl(){
		super();
	}
	
	@Override
	public void afterInitCS() throws CodeSystemException {
		// Nothing else assigns this field, so getRuleExpression returns null until this hook has
		// run.
		ruleExpression = getAttrVal("ruleExpression");
	}
	
	public String getRuleExpression(){
		return ruleExpression;
	}
	
}
