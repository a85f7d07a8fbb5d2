/*
 * Holds one structured-data element: its SD-ID and the ordered list of name-value params that
 * follow it.
 */
package com.lanbelor.audit.abnf.parser;

import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StructuredData
	{
	private String sdid;
	private List<SDParam> listParam = new LinkedList<SDParam>(); // support multiple SD-PARAM
	private Logger logger = LogManager.getLogger(StructuredData.class);
	
	
	public void setSdid(String sdid) {
		logger.debug("Setting SDID: " + sdid);
		this.sdid = sdid;
	}

	public String getSdid() {
		return sdid;
	}

	/**
	 * Replaces the list reference outright, which discards the default empty list.
	 */
	public void setListParam(List<SDParam> listParam) {
		this.listParam = listParam;
	}

	public List<SDParam> getListParam() {
		return listParam;
	}

}
