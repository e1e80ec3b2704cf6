/*
 * Keeps the promotions container's used coupon ids as string rows in the discountContainerUsedIds
 * table. PromotionsContainerRepository replaces all rows on add or update and loads them into a
 * set in getUniqueInstance.
 */
package com.ixnerex.promotions.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.StringEntityRepository;

public class DiscountContainerUsedIdsRepository extends StringEntityRepository {

	static final String DISCOUNT_CONTAINER_USED_IDS = "discountContainerUsedIds";

	public DiscountContainerUsedIdsRepository(SQLiteHelper sqlHelper) {
		super(sqlHelper);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.sqlite.StringEntityRepository#getTableName()
	 */
	@Override
	protected String getTableName() {
		return DISCOUNT_CONTAINER_USED_IDS;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.sqlite.StringEntityRepository#getColumns()
	 */
	@Override
	protected Column[] getColumns() {
		// The enum's constants are the column set handed to the base string repository.
		return DiscountContainerUsedIdsColumns.values();
	}

}
