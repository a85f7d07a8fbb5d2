package com.lanbelor.hl7v3.interfaces.matching;

public class MatchingException extends Exception {


	/**
	 * Fixed so serialized instances stay compatible when the class changes.
	 */
	private static final long serialVersionUID = 516524124623840098L;

	public MatchingException() {
		super();
	}

	public MatchingException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public MatchingException(String arg0) {
		super(arg0);
	}

	public MatchingException(Throwable arg0) {
		super(arg0);
	}
	
}
