/*
 * Fetches credit card descriptions and validations from the v1 account API on every execution and
 * sorts the descriptions. It also loads, once per instance, the document types for the current
 * site from the local repository. Results are read through the three getters after execution.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeColumns;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.WithoutAccentsComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CreditCardDataUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -4588422716393060518L;
	
	/**
	 * Initialized empty so the getters return an empty list rather than null before the first
	 * execution.
	 */
	private List<ICreditCardValidation> creditCardValidations = new ArrayList<ICreditCardValidation>();
	private List<CreditCardDescription> creditCardDescriptions = new ArrayList<CreditCardDescription>();
	private List<DocumentType> documentTypes;
	
	@Override
	protected void doExecute() {
		
		creditCardDescriptions = AccountAppModule.get().getAccountApiV1Service().getCreditCardDescription();
		creditCardValidations = AccountAppModule.get().getAccountApiV1Service().getCreditCardValidations();

		// Sort credit card descriptions list ignoring accents
		Collections.sort(creditCardDescriptions, new WithoutAccentsComparator());

		// Sort credit card descriptions list
		Comparator<CreditCardDescription> comparator = new Comparator<CreditCardDescription>() {
			@Override
			public int compare(CreditCardDescription lhs, CreditCardDescription rhs) {
				// Plain String.compareTo, so the order is case-sensitive by character code, e.g.
				// "Visa" sorts before "amex".
				return lhs.getDescription().compareTo(rhs.getDescription());
			}
		};
		// This sort replaces the accent-insensitive order from the previous sort; Collections.sort
		// is stable, so that earlier order only survives among descriptions this comparator treats
		// as equal.
		Collections.sort(creditCardDescriptions, comparator);

		// Cached across executions: the repository is only queried while the field is null, for
		// rows whose country code column equals getSite().
		if (documentTypes == null) {
			documentTypes = CoreAndroidApplication.get().getRepositoryInstance(DocumentType.class).findByField(DocumentTypeColumns.COUNTRY_CODE.getColumnName(),
					CoreAndroidApplication.get().getSite());
		}
	}
	
	public List<CreditCardDescription> getCreditCardDescriptions() {
		return this.creditCardDescriptions;
	}
	
	public List<ICreditCardValidation> getCreditCardValidations() {
		return this.creditCardValidations;
	}
	
	public List<DocumentType> getDocumentTypes() {
		return this.documentTypes;
	}
}
