/*
 * Checked exception declared by MatchingEngine.findMatches and distance; all four constructors
 * simply forward message and cause to Exception.
 */
package com.lanbelor.hl7v3.interfaces.matching;

public class MatchingException extends Exception {


	private static final long serialVersionUID = 516524124623840098L;

	public MatchingException() {
		super();
	}

	public MatchingException(String message, Throwable cause) {
		super(message, cause);
	}

	public MatchingException(String message) {
		super(message);
	}

	public MatchingException(Throwable cause) {
		super(cause);
	}
	
}
