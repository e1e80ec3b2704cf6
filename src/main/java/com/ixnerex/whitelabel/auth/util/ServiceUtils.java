/*
 * Holds one shared HTTP status constant and a success/failure callback for asynchronous service
 * operations.
 */
package com.ixnerex.whitelabel.auth.util;

public class ServiceUtils {

	public static final int HTTP_STATUS_BAD_REQUEST = 400;

	public interface FinishListener {
		void onFinishSuccess();
		void onFinishFailure(Throwable exception);
	}
}
