/*
 * Keeps the promotions container's discount tokens as string rows in the discountContainerToken
 * table. PromotionsContainerRepository replaces all rows in one transaction when saving and reads
 * them back into a set.
 */
package com.ixnerex.promotions.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.StringEntityRepository;

public class DiscountContainerTokenRepository extends StringEntityRepository {

	static final String DISCOUNT_CONTAINER_TOKEN = "discountContainerToken";

	public DiscountContainerTokenRepository(SQLiteHelper sqlHelper) {
		super(sqlHelper);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.sqlite.StringEntityRepository#getTableName()
	 */
	@Override
	protected String getTableName() {
		return DISCOUNT_CONTAINER_TOKEN;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.sqlite.StringEntityRepository#getColumns()
	 */
	@Override
	protected Column[] getColumns() {
		// The enum's constants are the column set handed to the base string repository.
		return DiscountContainerTokenColumns.values();
	}

}
