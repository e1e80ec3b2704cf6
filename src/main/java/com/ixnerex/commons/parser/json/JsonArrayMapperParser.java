/*
 * Turns a JSON response into a list of objects of the class given at construction, using one
 * Jackson mapper shared by every instance of this parser. When HTTP logging is enabled, the stream
 * entry point reads the whole body into text, logs it at debug level and hands it to the string
 * entry point. Otherwise it reads the stream straight into a tree. Both paths map each element of
 * a top-level array to the target class, or wrap a single non-array value as a one-element list.
 */
package com.ixnerex.commons.parser.json;

import com.ixnerex.commons.android.AbstractApplication;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.ConnectionException;
import com.jdroid.java.exception.UnexpectedException;
import com.jdroid.java.http.parser.Parser;
import com.jdroid.java.utils.FileUtils;
import com.jdroid.java.utils.LoggerUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;

/**
 * JSON Parser which delegates the parsing operation to Jackson.
 */
public class JsonArrayMapperParser<T> implements Parser {
	
	private static final Logger LOGGER = LoggerUtils.getLogger(JsonArrayMapperParser.class);
	
	/**
	 * Static, so every parser of this class reads through the same mapper and shares the setting
	 * applied in the constructor.
	 */
	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
	
	/**
	 * Target type for each element; elements are converted to it one at a time.
	 */
	private Class<?> responseClazz;
	
	/**
	 * Creates the parser.
	 * 
	 * @param responseClazz
	 *            Objects class
	 */
	public JsonArrayMapperParser(Class<?> responseClazz) {
		this.responseClazz = responseClazz;
		// Unknown JSON properties are skipped instead of failing, so responses with extra fields
		// still map to the target class.
		OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object parse(InputStream responseStream) {
		// The logging path turns the stream into a string first because a stream can be consumed
		// only once, and the same content is needed both for the log and for parsing.
		if (AbstractApplication.get().getAppContext().isHttpLogEnabled()) {
			String contentAsString = FileUtils.toString(responseStream);
			LOGGER.debug(contentAsString);
			return parse(contentAsString);
		} else {
			List<Object> response = Lists.newArrayList();
			try {
				// Reading into a tree first lets the code check whether the root is an array
				// before choosing how to map it.
				JsonNode rootNode = OBJECT_MAPPER.readTree(responseStream);
				if (rootNode.isArray()) {
					Iterator<JsonNode> elements = rootNode.iterator();
					while (elements.hasNext()) {
						JsonNode next = elements.next();
						// Each element is written back to JSON text and mapped again, so
						// [{...},{...}] yields a two-item list with one target object per element.
						response.add(OBJECT_MAPPER.readValue(next.toString(), responseClazz));
					}
				} else {
					// The stream was already consumed by readTree
					response.add(OBJECT_MAPPER.readValue(rootNode.toString(), responseClazz));
				}
				if (response == null) {
					throw new UnexpectedException("Parsed response is null");
				}
				return response;
			} catch (JsonParseException e) {
				// Parse errors whose message begins with "Unexpected character" are rethrown with
				// a fixed message and without the cause; other parse errors keep their cause.
				if (e.getMessage().startsWith("Unexpected character")) {
					throw new UnexpectedException("Unexpected character when trying to parse the json");
				}
				throw new UnexpectedException(e);
			} catch (JsonMappingException e) {
				throw new UnexpectedException(e);
			} catch (IOException e) {
				// On the stream path, remaining I/O errors are reported as connection failures.
				throw new ConnectionException(e);
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object parse(String responseString) {
		// Same array-or-single logic as the stream path, but on text already in memory; every
		// failure, I/O included, becomes UnexpectedException.
		List<Object> response = new ArrayList<Object>();
		try {
			JsonNode rootNode = OBJECT_MAPPER.readTree(responseString);
			if (rootNode.isArray()) {
				Iterator<JsonNode> elements = rootNode.iterator();
				while (elements.hasNext()) {
					JsonNode next = elements.next();
					response.add(OBJECT_MAPPER.readValue(next.toString(), responseClazz));
				}
			} else {
				// A non-array root is mapped from the original string, giving a one-element list.
				response.add(OBJECT_MAPPER.readValue(responseString, responseClazz));
			}
			return response;
		} catch (JsonParseException e) {
			throw new UnexpectedException(e);
		} catch (JsonMappingException e) {
			throw new UnexpectedException(e);
		} catch (IOException e) {
			throw new UnexpectedException(e);
		}
	}
}
