package com.ixnerex.commons.api;

import com.jdroid.java.http.HttpResponseWrapper;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.utils.FileUtils;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

/**
 * Abstract {@link HttpServiceProcessor} implementation for validating that the HTTP response is ok.
 */
public abstract class AbstractHttpResponseValidator implements HttpServiceProcessor {
	
	private static final Logger LOGGER = LoggerUtils.getLogger(AbstractHttpResponseValidator.class);
	
	@Override
	public void onInit(HttpService httpService) {}
	
	@Override
	public void beforeExecute(HttpService httpService) {}
	
	@Override
	public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponseWrapper) {
		// Every executed response is handed to the subclass check; onInit and beforeExecute
		// deliberately do nothing.
		validateResponse(httpResponseWrapper);
	}
	
	protected String logContent(HttpResponseWrapper httpResponseWrapper) {
		// Reads the whole response stream, so after this call the stream is consumed and cannot be
		// read again; callers should use the returned content instead.
		String content = FileUtils.toString(httpResponseWrapper.getInputStream());
		LOGGER.warn(content);
		return content;
	}
	
	/**
	 * Validates the response after the service execution.
	 * 
	 * @param httpResponseWrapper the {@link HttpResponseWrapper}
	 */
	protected abstract void validateResponse(HttpResponseWrapper httpResponseWrapper);
}
