/*
 * Extends the local user load with two lists read from local repositories: all countries, sorted
 * ignoring accents, and the document types whose country code column equals the current site. Each
 * list is only loaded while its field is null, so repeated executions refresh the user but reuse
 * both lists.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeColumns;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.util.WithoutAccentsComparator;

import java.util.Collections;
import java.util.List;

/**
 * Loads the local user together with the countries and document types needed to show and modify the profile
 */
public class LoadProfileInformationUseCase extends LoadLocalUserUseCase {
	
	private List<Country> storedCountries;
	private List<DocumentType> documentTypes;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void doExecute() {
		
		// Runs the parent first so getUser is refreshed on every execution, even when both lists
		// are already cached.
		super.doExecute();
		
		if (storedCountries == null) {
			storedCountries = CoreAndroidApplication.get().getRepositoryInstance(Country.class).getAll();
			Collections.sort(storedCountries, new WithoutAccentsComparator());
		}
		
		if (documentTypes == null) {
			documentTypes = CoreAndroidApplication.get().getRepositoryInstance(DocumentType.class).findByField(DocumentTypeColumns.COUNTRY_CODE.getColumnName(),
					CoreAndroidApplication.get().getSite());
		}
	}
	
	public List<Country> getCountries() {
		return this.storedCountries;
	}
	
	public List<DocumentType> getDocumentTypes() {
		return this.documentTypes;
	}
}
