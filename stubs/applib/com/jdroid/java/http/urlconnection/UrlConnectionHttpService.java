// Part of the UrlConnectionHttpServiceFactory stand-in (jdroid's http implementation artifact is not served): one request of any method over java.net.HttpURLConnection; PATCH, which HttpURLConnection cannot send, goes as POST with the header X-HTTP-Method-Override: PATCH.
package com.jdroid.java.http.urlconnection;

import com.jdroid.java.exception.ConnectionException;
import com.jdroid.java.http.AbstractHttpService;
import com.jdroid.java.http.HttpMethod;
import com.jdroid.java.http.HttpResponseWrapper;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.MultipartHttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.utils.EncodingUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class UrlConnectionHttpService extends AbstractHttpService implements MultipartHttpService {

	private static final String JSON_CONTENT_TYPE = "application/json";
	private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";
	private static final String METHOD_OVERRIDE_HEADER = "X-HTTP-Method-Override";
	private static final String LINE_END = "\r\n";

	private HttpMethod httpMethod;
	private String body;
	private boolean formEncoded;
	private List<Part> parts = new ArrayList<>();
	private HttpURLConnection connection;

	public UrlConnectionHttpService(HttpMethod httpMethod, Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors) {
		super(server, urlSegments, httpServiceProcessors);
		this.httpMethod = httpMethod;
	}

	@Override
	public HttpMethod getHttpMethod() {
		return httpMethod;
	}

	/**
	 * The query parameters go in the body, as a form, instead of in the url.
	 */
	void setFormEncoded(boolean formEncoded) {
		this.formEncoded = formEncoded;
	}

	@Override
	public String getUrlSuffix() {
		return formEncoded ? getUrlSegments() : super.getUrlSuffix();
	}

	@Override
	public void setBody(String body) {
		this.body = body;
	}

	@Override
	public void addPart(String name, ByteArrayInputStream in, String mimeType, String filename) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer, 0, buffer.length)) != -1) {
			out.write(buffer, 0, read);
		}
		parts.add(new Part(name, out.toByteArray(), mimeType, filename));
	}

	@Override
	public void addPart(String name, Object value, String mimeType) {
		if (value != null) {
			parts.add(new Part(name, value.toString().getBytes(StandardCharsets.UTF_8), mimeType, null));
		}
	}

	@Override
	public void addJsonPart(String name, Object value) {
		addPart(name, value, JSON_CONTENT_TYPE);
	}

	@Override
	protected HttpResponseWrapper doExecute(String url) {
		try {
			connection = (HttpURLConnection)new URL(url).openConnection();
			connection.setConnectTimeout(getConnectionTimeout() != null ? getConnectionTimeout() : 0);
			connection.setReadTimeout(getReadTimeout() != null ? getReadTimeout() : 0);
			connection.setInstanceFollowRedirects(true);
			if (HttpMethod.PATCH.equals(httpMethod)) {
				connection.setRequestMethod(HttpMethod.POST.name());
				connection.setRequestProperty(METHOD_OVERRIDE_HEADER, HttpMethod.PATCH.name());
			} else {
				connection.setRequestMethod(httpMethod.name());
			}
			if (getUserAgent() != null) {
				connection.setRequestProperty(USER_AGENT_HEADER, getUserAgent());
			}
			for (Map.Entry<String, String> each : getHeaders().entrySet()) {
				connection.setRequestProperty(each.getKey(), each.getValue());
			}
			writeBody();
			return new UrlConnectionHttpResponseWrapper(connection);
		} catch (IOException e) {
			throw new ConnectionException(e, false);
		}
	}

	private void writeBody() throws IOException {
		byte[] content = null;
		String contentType = null;
		if (!parts.isEmpty()) {
			String boundary = UUID.randomUUID().toString();
			content = buildMultipart(boundary);
			contentType = "multipart/form-data; boundary=" + boundary;
		} else if (formEncoded) {
			content = buildForm().getBytes(StandardCharsets.UTF_8);
			contentType = FORM_CONTENT_TYPE;
		} else if (body != null) {
			content = body.getBytes(StandardCharsets.UTF_8);
			contentType = JSON_CONTENT_TYPE;
		}
		if (content != null) {
			if (connection.getRequestProperty(CONTENT_TYPE_HEADER) == null) {
				connection.setRequestProperty(CONTENT_TYPE_HEADER, contentType);
			}
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(content.length);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(content);
			}
		}
	}

	private String buildForm() {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> each : getQueryParameters().entrySet()) {
			if (form.length() > 0) {
				form.append(AMPERSAND);
			}
			form.append(EncodingUtils.encodeURL(each.getKey())).append(EQUALS).append(each.getValue());
		}
		return form.toString();
	}

	private byte[] buildMultipart(String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Part each : parts) {
			StringBuilder header = new StringBuilder();
			header.append("--").append(boundary).append(LINE_END);
			header.append("Content-Disposition: form-data; name=\"").append(each.name).append("\"");
			if (each.filename != null) {
				header.append("; filename=\"").append(each.filename).append("\"");
			}
			header.append(LINE_END);
			if (each.mimeType != null) {
				header.append(CONTENT_TYPE_HEADER).append(": ").append(each.mimeType).append(LINE_END);
			}
			header.append(LINE_END);
			out.write(header.toString().getBytes(StandardCharsets.UTF_8));
			out.write(each.content);
			out.write(LINE_END.getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + boundary + "--" + LINE_END).getBytes(StandardCharsets.UTF_8));
		return out.toByteArray();
	}

	@Override
	protected void doFinally() {
		if (connection != null) {
			connection.disconnect();
		}
	}

	private static class Part {

		private final String name;
		private final byte[] content;
		private final String mimeType;
		private final String filename;

		Part(String name, byte[] content, String mimeType, String filename) {
			this.name = name;
			this.content = content;
			this.mimeType = mimeType;
			this.filename = filename;
		}
	}

	/**
	 * The response of the connection; the body of an error response is read from its error stream.
	 */
	private static class UrlConnectionHttpResponseWrapper extends HttpResponseWrapper {

		private final HttpURLConnection connection;
		private final int statusCode;
		private final String statusReason;

		UrlConnectionHttpResponseWrapper(HttpURLConnection connection) throws IOException {
			this.connection = connection;
			this.statusCode = connection.getResponseCode();
			this.statusReason = connection.getResponseMessage();
		}

		@Override
		public int getStatusCode() {
			return statusCode;
		}

		@Override
		public String getStatusReason() {
			return statusReason;
		}

		@Override
		public String getHeader(String name) {
			return connection.getHeaderField(name);
		}

		@Override
		public InputStream getInputStream() {
			try {
				InputStream inputStream = statusCode >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream() : connection.getInputStream();
				if (inputStream == null) {
					return new ByteArrayInputStream(new byte[0]);
				}
				if (GZIP_ENCODING.equalsIgnoreCase(connection.getContentEncoding())) {
					inputStream = new GZIPInputStream(inputStream);
				}
				return inputStream;
			} catch (IOException e) {
				throw new ConnectionException(e, false);
			}
		}
	}
}
