/*
 * Turns a failed HTTP response into an exception, and does nothing further with a successful one.
 * validateResponse logs the status and tells AppStatusService about the server error. It then
 * parses the logged body as a JSON ErrorResponse and turns its code into an ErrorCode through
 * getErrorCode. The module list from getModuleErrorCode is searched before the list from
 * getErrorCodes. A match throws that code's own exception; otherwise an HttpResponseException is
 * thrown, built from the status log plus any code and message the body carried.
 */
package com.ixnerex.core.api;

import com.ixnerex.commons.api.AbstractHttpResponseValidator;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.service.AppStatusService;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.HttpResponseException;
import com.jdroid.java.http.HttpResponseWrapper;

import java.util.List;

public abstract class AbstractMapiHttpResponseValidator extends AbstractHttpResponseValidator {
	
	@Override
	protected void validateResponse(HttpResponseWrapper response) {
		
		// Captured before the success check so the fallback exception message can start with the
		// same status text.
		String logMessage = response.logStatusCode();
		
		if (!response.isSuccess()) {
			AppStatusService.onServerError();
			String content = logContent(response);
			ErrorResponse errorResponse = parseErrorResponse(content);
			ErrorCode errorCode = getErrorCode(errorResponse);
			if (errorCode != null) {
				throw errorCode.newErrorCodeException();
			} else {
				// When no ErrorCode matched, the message is the status log, followed by ". Error
				// code: " and the code if present, then ". Error message: " and the message if
				// present.
				StringBuilder message = new StringBuilder();
				message.append(logMessage);
				if (errorResponse.getCode() != null) {
					message.append(". Error code: " ).append(errorResponse.getCode());
				}
				if (errorResponse.getMessage() != null) {
					message.append(". Error message: " ).append(errorResponse.getMessage());
				}
				throw new HttpResponseException(message.toString());
			}
		}
		
	}
	
	protected ErrorResponse parseErrorResponse(String content) {
		JsonObjectMapperParser<ErrorResponse> jsonObjectMapperParser = new JsonObjectMapperParser<ErrorResponse>(ErrorResponse.class);
		return jsonObjectMapperParser.parse(content);
	}
	
	/**
	 * Returns null when the body carries no code or no list contains it. A code found in both
	 * lists resolves to the module entry, because that list is searched first.
	 */
	protected ErrorCode getErrorCode(ErrorResponse errorResponse) {
		ErrorCode errorCode = null;
		
		String errorCodeResponse = errorResponse.getCode();
		
		if(errorCodeResponse != null){
			errorCode = getErrorCode(errorCodeResponse, getModuleErrorCode());
			
			if(errorCode == null){
				errorCode = getErrorCode(errorCodeResponse, getErrorCodes());
			}
		}
		
		return errorCode;
	}

	
	/**
	 * Compares case-insensitively against each entry's status code and returns the first match in
	 * list order. A null or empty list yields null; the caller guarantees errorCode itself is
	 * non-null.
	 */
	private ErrorCode getErrorCode(String errorCode, List<? extends ErrorCode> errorCodes){
		
		if (!Lists.isNullOrEmpty(errorCodes)) {
			for (ErrorCode ec : errorCodes) {
				if (errorCode.equalsIgnoreCase(ec.getStatusCode())) {
					return ec;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 
	 * @return The errors codes for the mapi response service
	 */
	protected abstract List<? extends ErrorCode> getErrorCodes();

	/**
	 * 
	 * @return The errors codes for the mapi response service from module
	 */
	protected abstract List<? extends ErrorCode> getModuleErrorCode();
}
