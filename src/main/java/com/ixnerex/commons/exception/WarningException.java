package com.ixnerex.commons.exception;

import com.jdroid.java.exception.AbstractException;

/**
 * Exception to use when a warning occurs.
 */
public class WarningException extends AbstractException {
	
	private static final long serialVersionUID = -2481939169599737967L;
	
	public WarningException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
		// All constructors set the same priority, so every WarningException carries LOW_PRIORITY.
		setPriorityLevel(LOW_PRIORITY);
	}
	
	public WarningException(String pMessage) {
		super(pMessage);
		setPriorityLevel(LOW_PRIORITY);
	}
	
	/**
	 * When pIgnoreStackTrace is true the stack trace is meant to be left out of reporting; no
	 * cause is kept in this form.
	 */
	public WarningException(String pMessage, boolean pIgnoreStackTrace) {
		super(pMessage);
		setIgnoreStackTrace(pIgnoreStackTrace);
		setPriorityLevel(LOW_PRIORITY);
	}
	
}
