/*
 * Checked exception from AuditTrail.send; its message names the host, and it carries the original
 * failure as its cause.
 */
package com.lanbelor.audit.client;

/**
 * Thrown by AuditTrail when an audit cannot be sent and the configuration asks for exceptions.
 */
public class AuditTrailException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuditTrailException(String message, Throwable cause) {
		super(message, cause);
	}
}
