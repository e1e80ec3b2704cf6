// Stand-in for jdroid-java 0.12.0's ErrorCode (served; this copy shadows it): the interface as the code's error code enums implement it, without 0.12's newErrorCodeException(String), so a single text argument is a description argument as in the other overloads.
package com.jdroid.java.exception;

public interface ErrorCode {

	public ErrorCodeException newErrorCodeException(Object... errorCodeDescriptionArgs);

	public ErrorCodeException newErrorCodeException(Throwable throwable);

	public ErrorCodeException newErrorCodeException();

	public Integer getTitleResId();

	public Integer getDescriptionResId();

	public String getStatusCode();
}
