/*
 * Stateless HTTP processor, shared as one instance, that leaves requests untouched and only logs
 * each response's status code after the call. UpaService registers it as its only processor.
 */
package com.ixnerex.core.analytics.upa;

import com.jdroid.java.http.HttpResponseWrapper;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.HttpServiceProcessor;

public class UpaResponseProcessor implements HttpServiceProcessor {

	private static final UpaResponseProcessor INSTANCE = new UpaResponseProcessor();
	
	private UpaResponseProcessor() {
		super();
	}
	
	public static UpaResponseProcessor get() {
		return INSTANCE;
	}

	@Override
	public void onInit(HttpService service) {

	}

	@Override
	public void beforeExecute(HttpService service) {
	}

	@Override
	public void afterExecute(HttpService service, HttpResponseWrapper response) {
		response.logStatusCode();
	}

}
