/*
 * Thread uncaught-exception handler that can also be given a default handler through a setter.
 */
package com.ixnerex.commons.exception;

public interface ExceptionHandler extends Thread.UncaughtExceptionHandler {
	
	public void setDefaultExceptionHandler(Thread.UncaughtExceptionHandler pDefaultExceptionHandler);
}
