package com.lanbelor.audit.abnf.parser;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A param is a key-value pair : SD-PARAM = PARAM-NAME "=" %d34 PARAM-VALUE %d34
 */
public class SDParam
	{

	private HashMap<String,String> param = new HashMap<String,String>();
	private Logger logger = LogManager.getLogger(SDParam.class);

	/**
	 * Example: a="b" gives name a and value b. Text with no "=" throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public SDParam(String s){
		// split on the first "=" only, the value may contain more
		String values[] = s.split("=", 2);
		// Removes every double quote, including any inside the value.
		this.set(values[0], values[1].replaceAll("\"", ""));
	}

	public void set(String n, String v){
		logger.debug("Setting name: " + n);
		logger.debug("Setting value: " + v);
		param.put(n, v);
	}

	public String get(String id){
		return param.get(id);
	}

	public HashMap<String,String> getMap(){
		return param;
	}


	}
