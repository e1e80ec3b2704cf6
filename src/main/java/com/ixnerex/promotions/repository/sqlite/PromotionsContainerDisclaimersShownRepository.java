/*
 * Keeps the promotions container's shown disclaimers as string rows. PromotionsContainerRepository
 * replaces them together with tokens and used ids in one transaction, and getUniqueInstance reads
 * them back as returned, without wrapping them in a set.
 */
package com.ixnerex.promotions.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.StringEntityRepository;

public class PromotionsContainerDisclaimersShownRepository extends StringEntityRepository {

	/**
	 * The constant name starts with DISCOUNT_CONTAINER, but the table it names is
	 * promotionsContainerDisclaimersShown.
	 */
	static final String DISCOUNT_CONTAINER_DISCLAIMERS_SHOWN = "promotionsContainerDisclaimersShown";

	public PromotionsContainerDisclaimersShownRepository(SQLiteHelper sqlHelper) {
		super(sqlHelper);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.sqlite.StringEntityRepository#getTableName()
	 */
	@Override
	protected String getTableName() {
		return DISCOUNT_CONTAINER_DISCLAIMERS_SHOWN;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.sqlite.StringEntityRepository#getColumns()
	 */
	@Override
	protected Column[] getColumns() {
		// The enum's constants are the column set handed to the base string repository.
		return PromotionsContainerDisclaimersShownColumns.values();
	}

}
