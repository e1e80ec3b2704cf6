/*
 * Gives persisted objects a string id and a parent id link, and bases equality and hashing on the
 * id alone. The parent id is kept out of the JSON form.
 */
package com.ixnerex.commons.repository;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * Base of the persisted domain objects. The id identifies the object; the parent id links a child
 * row to the object that owns it (a traveller to its user, a minor to its flight search).
 */
public abstract class Entity implements Identifiable, Serializable {

	private static final long serialVersionUID = 2316316744406101449L;

	protected String id;

	/**
	 * Only used to store the object as a child of another one, so it is not part of its JSON form.
	 */
	@JsonIgnore
	private String parentId;

	public Entity() {
	}

	public Entity(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonIgnore
	public String getParentId() {
		return parentId;
	}

	@JsonIgnore
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * Two entities of the same class are equal when they have the same id. An entity without id is
	 * only equal to itself.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Classes must match exactly, so a subclass instance with the same id is not equal. An
		// entity without an id only matches itself through the identity check above.
		if (obj == null || getClass() != obj.getClass() || id == null) {
			return false;
		}
		return id.equals(((Entity)obj).id);
	}

	@Override
	public int hashCode() {
		// Without an id, the identity hash agrees with identity equality. Setting the id after the
		// entity is in a hashed collection changes its hash, so the id must be set first.
		return id != null ? id.hashCode() : System.identityHashCode(this);
	}
}
