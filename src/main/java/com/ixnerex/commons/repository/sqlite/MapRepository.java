/*
 * Turns a map owned by a parent into child rows and back again. Reading collects the parent's
 * children into a HashMap keyed by their ids. Writing builds one entity for each entry and hands
 * them to replaceChildren, which first removes the owner's old rows in the same transaction.
 */
package com.ixnerex.commons.repository.sqlite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps string maps that belong to other objects: each entry is a row whose id is the key, whose
 * value is the value and whose parentId is the id of the map's owner. The table needs the columns
 * "id", "parentId" and "value".
 */
public abstract class MapRepository extends GenericValueEntityRepository<String> {

	public MapRepository(SQLiteHelper sqliteHelper) {
		super(sqliteHelper);
	}

	/**
	 * The map stored for the given owner; empty when it has none.
	 */
	public Map<String, String> getChildrenMap(String parentId) {
		Map<String, String> map = new HashMap<String, String>();
		// getChildren filters on parentId, so rows that use the same key under other owners are
		// not read.
		for (GenericValueEntity<String> each : getChildren(parentId)) {
			map.put(each.getId(), each.getValue());
		}
		return map;
	}

	/**
	 * Stores the map as the only entries of the given owner.
	 */
	public void replaceMapChildren(Map<String, String> map, String parentId) {
		List<GenericValueEntity<String>> entities = new ArrayList<GenericValueEntity<String>>();
		// A null map still reaches replaceChildren, as an empty list, so it clears the owner's
		// entries.
		if (map != null) {
			for (Map.Entry<String, String> each : map.entrySet()) {
				GenericValueEntity<String> entity = new GenericValueEntity<String>();
				entity.setId(each.getKey());
				entity.setValue(each.getValue());
				entities.add(entity);
			}
		}
		replaceChildren(entities, parentId);
	}
}
