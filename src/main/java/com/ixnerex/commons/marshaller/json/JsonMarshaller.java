package com.ixnerex.commons.marshaller.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.MappingJsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jdroid.java.exception.UnexpectedException;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Marshalls objects to JSON
 */
public class JsonMarshaller {
	
	/**
	 * Marshalls the object to JSON using Jackson.
	 * 
	 * @param object
	 *            the object to marshall
	 * @return the JSON representation of the object
	 */
	public static String marshall(Object object) {
		// A fresh mapper per call keeps default inclusion, so null fields are written as JSON
		// null.
		return marshall(object, new ObjectMapper());
	}
	
	/**
	 * Marshalls the object to JSON using Jackson, without null values.
	 * 
	 * @param object
	 *            the object to marshall
	 * @return the JSON representation of the object
	 */
	public static String marshallIgnoreNulls(Object object) {
		ObjectMapper objectMapper = new ObjectMapper();
		// NON_NULL drops null properties entirely, e.g. {"a":1,"b":null} becomes {"a":1}.
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		return marshall(object, objectMapper);
	}
	
	/**
	 * Marshalls the object to JSON using Jackson.
	 * 
	 * @param object
	 *            the object to marshall
	 * @param objectMapper
	 *            the mapper used to write the object
	 * @return the JSON representation of the object
	 */
	private static String marshall(Object object, ObjectMapper objectMapper) {
		StringWriter stringWriter = new StringWriter();
		// A new factory per call creates the generator that writes into the StringWriter;
		// writeValue closes that generator by default, flushing it.
		MappingJsonFactory jsonFactory = new MappingJsonFactory();
		try {
			objectMapper.writeValue(jsonFactory.createGenerator(stringWriter), object);
			// Closing a StringWriter has no effect but satisfies the IOException contract.
			stringWriter.close();
		} catch (JsonGenerationException e) {
			// All Jackson and IO failures are rethrown unchecked, so callers never see a checked
			// exception.
			throw new UnexpectedException(e);
		} catch (JsonMappingException e) {
			throw new UnexpectedException(e);
		} catch (IOException e) {
			throw new UnexpectedException(e);
		}
		
		// The buffer holds exactly what the generator wrote, the full JSON text.
		return stringWriter.getBuffer().toString();
	}
}
