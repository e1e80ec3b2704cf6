/*
 * Loads the list of document types from the mobile cross API and stores it in the local
 * document-type repository, replacing what was there. The fetch asks for a cache-first answer, so
 * fill() can use a cached response rather than a fresh request.
 */
package com.ixnerex.account.persistance;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.persistance.IDataBaseFiller;
import com.jdroid.java.http.cache.CachingStrategy;

import java.util.List;

public class AccountDataBaseFiller implements IDataBaseFiller {

    @Override
    public void fill() {
        CachingStrategy cachingStrategy = CachingStrategy.CACHE_FIRST;
        Repository<DocumentType> documentTypeRepository = CoreAndroidApplication.get().getRepositoryInstance(DocumentType.class);
        List<DocumentType> documentTypes = AccountAppModule.get().getMobileCrossApiService().getDocumentTypes(cachingStrategy);
        // The whole fetched list goes to replaceAll in one call, so the stored set follows the
        // latest fetch.
        documentTypeRepository.replaceAll(documentTypes);
    }

}
