/*
 * Checked exception carrying parse()'s failure message; the position in it counts chars from the
 * start of the text.
 */
package com.lanbelor.audit.abnf.parser;

/**
 * Thrown by {@link Parser} when a rule does not match the whole text; the message names the
 * rule and the position where the match failed.
 */
public class ParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParserException(String message) {
		super(message);
	}
}
