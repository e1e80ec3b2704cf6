package com.ixnerex.commons.repository;

import java.util.Collection;
import java.util.List;

/**
 * Provides an abstraction to define how objects are persisted an retrieve from different sources: DB, JSON, XML, SOAP, SOAP-XML, etc.
 * 
 */
public interface Repository<T extends Identifiable> {
	
	/**
	 * Persists the given object.
	 * 
	 * @param object - object to persist
	 */
	void add(T object);

	/**
	 * Persists all the given objects.
	 * 
	 * @param objects - objects to persist
	 */
	void addAll(Collection<T> objects);

	/**
	 * Deletes all cached objects.
	 */
	void clearCache();
	
	/**
	 * Returns all matches objects.
	 * 
	 * @param field - field in which the match will be based
	 * @param values - values to match
	 * @return the list of matches objects
	 */
	List<T> findByField(String field, Object... values);

	/**
	 * Retrieves the object with the given id.
	 * 
	 * @param id - id of the object to retrieve
	 * @return the object
	 */
	T get(String id);

	/**
	 * Returns all persisted objects.
	 */
	List<T> getAll();

	/**
	 * Returns all objects given their ids.
	 * 
	 * @param ids - ids list
	 * @return the list of retrieved objects
	 */
	List<T> getAll(List<String> ids);

	/**
	 * Return the first result found of persisted objects.
	 * 
	 * @return the first result
	 */
	T getUniqueInstance();

	/**
	 * True if there is not persisted object.
	 * 
	 * @return true if there is not persisted object.
	 */
	Boolean isEmpty();

	/**
	 * Deletes the given object.
	 * 
	 * @param object - object to remove
	 */
	void remove(T object);

	/**
	 * Removes object with the given id.
	 * 
	 * @param id - id of the object to remove
	 */
	void remove(String id);

	/**
	 * Deletes all persisted objects.
	 */
	void removeAll();

	/**
	 * Deletes the given objects.
	 * 
	 * @param objects - objects to remove
	 */
	void removeAll(Collection<T> objects);

	/**
	 * Replaces all persisted objects with the given ones.
	 * 
	 * @param objects - new objects to persist
	 */
	void replaceAll(Collection<T> objects);

	/**
	 * Replaces the peristed objects with the given one, using id as discriminator.
	 * 
	 * @param object - object to update
	 */
	void update(T object);
}
