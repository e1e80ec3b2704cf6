// Stand-in for jdroid-java 0.12.0's HttpService (served; this copy shadows it): the interface as the code's wrappers implement it, without 0.12's setWriteTimeout(Integer), which nothing calls.
package com.jdroid.java.http;

import com.jdroid.java.http.parser.Parser;

import java.util.Collection;

public interface HttpService {

	public static final String HTTPS_PROTOCOL = "https";
	public static final String HTTP_PROTOCOL = "http";
	public static final String HTTP_SCHEME = "http://";
	public static final String ACCEPT_ENCODING_HEADER = "Accept-Encoding";
	public static final String CONTENT_ENCODING_HEADER = "Content-Encoding";
	public static final String ACCEPT_LANGUAGE_HEADER = "Accept-Language";
	public static final String GZIP_ENCODING = "gzip";
	public static final String ACCEPT_HEADER = "accept";
	public static final String CONTENT_TYPE_HEADER = "content-type";
	public static final String USER_AGENT_HEADER = "User-Agent";
	public static final String QUESTION_MARK = "?";
	public static final String EQUALS = "=";
	public static final String AMPERSAND = "&";

	public <T> T execute(Parser parser);

	public void execute();

	public void addHeader(String name, String value);

	public String getHeaderValue(String name);

	public void addQueryParameter(String name, Object value);

	public void addQueryParameter(String name, Collection<?> values);

	public void addUrlSegment(Object segment);

	public void addHttpServiceProcessor(HttpServiceProcessor httpServiceProcessor);

	public void setConnectionTimeout(Integer connectionTimeout);

	public void setReadTimeout(Integer readTimeout);

	public void setUserAgent(String userAgent);

	public void setSsl(Boolean ssl);

	public String getUrl();

	public String getUrlSuffix();

	public HttpResponseWrapper getHttpResponseWrapper();
}
