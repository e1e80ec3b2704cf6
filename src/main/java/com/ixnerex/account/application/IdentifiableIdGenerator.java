/*
 * Works out the next number for locally generated ids by scanning every stored entity of a class
 * for ids that carry the LOCAL_ prefix.
 */
package com.ixnerex.account.application;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.List;

class IdentifiableIdGenerator {

	/**
	 * Returns one more than the largest stored suffix as a string, or "1" when no stored id has
	 * the prefix.
	 */
	public synchronized static String getId(Class<? extends Identifiable> clazz) {
		Repository<? extends Identifiable> identifiableRepository = CoreAndroidApplication.get().getRepositoryInstance(clazz);
		int maxId = getMaxId(identifiableRepository.getAll());
		return String.valueOf(maxId + 1);
	}

	private static int getMaxId(List<? extends Identifiable> identifiables) {
		int maxId = 0;
		String localIdentifier = UserUtils.LOCAL_IDENTIFIER;
		int localIdentifierPosition = localIdentifier.length();
		for (Identifiable each : identifiables) {
			// Other ids are ignored; for example LOCAL_3 and LOCAL_12 give 12. A suffix that is
			// not a decimal integer makes Integer.valueOf throw NumberFormatException.
			if (each.getId().startsWith(localIdentifier)) {
				String intId = each.getId().substring(localIdentifierPosition);
				maxId = Math.max(maxId, Integer.valueOf(intId));
			}
		}
		return maxId;
	}
}
