// Stand-in for the apps' servers (which can't be had): the account profiles (phones, more emails, travellers, the user's own traveller data), kept in memory.
package stubs.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Profiles {

	/** What a user keeps in the account besides the sign-in: each entry as the app sent it, with the id it was given. */
	static final class Profile {
		final List<ObjectNode> phones = new ArrayList<>();
		/** Emails associated besides the account's own (which Accounts keeps). */
		final List<ObjectNode> emails = new ArrayList<>();
		final List<ObjectNode> passengers = new ArrayList<>();
		/** The user's own traveller data (personal info), or null. */
		ObjectNode me;
	}

	private final Map<String, Profile> byUser = new LinkedHashMap<>();
	private long lastId = 7000;

	synchronized Profile of(String userId) {
		return byUser.computeIfAbsent(userId, key -> new Profile());
	}

	synchronized String newId() {
		return String.valueOf(++lastId);
	}

	/** Removes the entry with that id; false when there is none. */
	static boolean remove(List<ObjectNode> entries, String id) {
		synchronized (entries) {
			return entries.removeIf(each -> id.equals(each.path("id").asText(null)));
		}
	}

	static ObjectNode find(List<ObjectNode> entries, String id) {
		synchronized (entries) {
			for (ObjectNode each : entries) {
				if (id.equals(each.path("id").asText(null))) {
					return each;
				}
			}
			return null;
		}
	}
}
