/*
 * Checked exception that MessageHandler throws when a message is null or cannot be parsed. Each
 * constructor forwards to the matching Exception constructor.
 */
package com.lanbelor.audit.abnf.parser;

public class SyslogHeaderParseException extends Exception {

	private static final long serialVersionUID = 4675294805569459391L;

	public SyslogHeaderParseException() {
		super();
	}

	public SyslogHeaderParseException(String message) {
		super(message);
	}

	public SyslogHeaderParseException(Throwable cause) {
		super(cause);
	}

	public SyslogHeaderParseException(String message, Throwable cause) {
		super(message, cause);
	}

	public SyslogHeaderParseException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
}
