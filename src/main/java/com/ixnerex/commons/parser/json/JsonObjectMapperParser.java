/*
 * Maps a JSON response to a single object of the class given at construction, using one Jackson
 * mapper shared by every instance of this parser. When HTTP logging is enabled, the stream is read
 * fully into a string, logged at debug level and parsed by the string entry point. Otherwise
 * Jackson reads the stream directly. Parse and mapping failures become UnexpectedException, while
 * other I/O failures on the stream path become ConnectionException.
 */
package com.ixnerex.commons.parser.json;

import com.ixnerex.commons.android.AbstractApplication;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jdroid.java.exception.ConnectionException;
import com.jdroid.java.exception.UnexpectedException;
import com.jdroid.java.http.parser.Parser;
import com.jdroid.java.utils.FileUtils;
import com.jdroid.java.utils.LoggerUtils;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;

/**
 * JSON Parser which delegates the parsing operation to Jackson.
 */
public class JsonObjectMapperParser<T> implements Parser {
	
	private static final Logger LOGGER = LoggerUtils.getLogger(JsonObjectMapperParser.class);
	
	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
	
	private Class<?> responseClazz;
	
	/**
	 * Creates the parser.
	 * 
	 * @param responseClazz
	 *            Object class
	 */
	public JsonObjectMapperParser(Class<?> responseClazz) {
		this.responseClazz = responseClazz;
		// Unknown properties in the JSON are skipped instead of failing the mapping.
		OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object parse(InputStream responseStream) {
		if (AbstractApplication.get().getAppContext().isHttpLogEnabled()) {
			String contentAsString = FileUtils.toString(responseStream);
			LOGGER.debug(contentAsString);
			return parse(contentAsString);
		} else {
			Object response;
			try {
				// Reads and maps in one pass without buffering, so the body is not kept for
				// logging.
				response = OBJECT_MAPPER.readValue(responseStream, responseClazz);
				if (response == null) {
					throw new UnexpectedException("Parsed response is null");
				}
				return response;
			} catch (JsonParseException e) {
				// Parse errors starting with "Unexpected character" get a fixed message and lose
				// the original cause; other parse errors are wrapped as they are.
				if (e.getMessage().startsWith("Unexpected character")) {
					throw new UnexpectedException("Unexpected character when trying to parse the json");
				}
				throw new UnexpectedException(e);
			} catch (JsonMappingException e) {
				throw new UnexpectedException(e);
			} catch (IOException e) {
				throw new ConnectionException(e);
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T parse(String responseString) {
		// Unlike the stream path, plain I/O errors here are also wrapped as UnexpectedException.
		try {
			// The cast to T is unchecked; it holds only if the class passed to the constructor
			// matches T, otherwise a ClassCastException shows up where the caller uses the result.
			return (T)OBJECT_MAPPER.readValue(responseString, responseClazz);
		} catch (JsonParseException e) {
			throw new UnexpectedException(e);
		} catch (JsonMappingException e) {
			throw new UnexpectedException(e);
		} catch (IOException e) {
			throw new UnexpectedException(e);
		}
	}
}
