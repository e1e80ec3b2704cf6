package com.ixnerex.promotions.repository.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.promotions.domain.PromotionsContainer;
import com.jdroid.java.utils.LoggerUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.slf4j.Logger;

/**
 * Persists the single PromotionsContainer across three string tables; only add, update and
 * getUniqueInstance are supported.
 */
public class PromotionsContainerRepository implements Repository<PromotionsContainer> {

	private static final Logger LOGGER = LoggerUtils.getLogger(PromotionsContainerRepository.class);

	private SQLiteHelper dbHelper;

	private DiscountContainerUsedIdsRepository usedIdsRepository;

	private DiscountContainerTokenRepository tokenRepository;

	private PromotionsContainerDisclaimersShownRepository disclaimersShownRepository;

	public PromotionsContainerRepository(SQLiteHelper dbHelper) {
		this.dbHelper = dbHelper;
		this.usedIdsRepository = new DiscountContainerUsedIdsRepository(this.dbHelper);
		this.tokenRepository = new DiscountContainerTokenRepository(this.dbHelper);
		this.disclaimersShownRepository = new PromotionsContainerDisclaimersShownRepository(dbHelper);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.Repository#get(java.lang.String)
	 */
	@Override
	public PromotionsContainer get(String id) {
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.Repository#findByField(java.lang.String, java.lang.Object[])
	 */
	@Override
	public List<PromotionsContainer> findByField(String field, Object... values) {
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.Repository#getAll(java.util.List)
	 */
	@Override
	public List<PromotionsContainer> getAll(List<String> ids) {
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.Repository#add(com.ixnerex.commons.repository.Entity)
	 */
	@Override
	public void add(PromotionsContainer entity) {
		SQLiteDatabase dataBase = this.dbHelper.getWritableDatabase();
		// Opens a transaction only if none is active, so this call joins an outer transaction
		// instead of committing it early.
		boolean willCommit = this.beginTransaction(dataBase);
		try {
			// The three tables are replaced together inside one transaction, so a failure midway
			// leaves none of them partly rewritten when this call owns it.
			this.usedIdsRepository.replaceStringChildren(entity.getUsedCoupons());
			this.tokenRepository.replaceStringChildren(entity.getDiscountsTokens());
			this.disclaimersShownRepository.replaceStringChildren(entity.getDisclaimersShown());
			// Marking success is the last statement in try; an exception skips it and
			// endTransaction then rolls back.
			this.successTransaction(dataBase, willCommit);
		} finally {
			// Ends only a transaction this call began; a joined one is left for its owner to
			// commit or roll back.
			this.endTransaction(dataBase, willCommit);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.Repository#addAll(java.util.Collection)
	 */
	@Override
	public void addAll(Collection<PromotionsContainer> collection) {
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.Repository#update(com.ixnerex.commons.repository.Entity)
	 */
	@Override
	public void update(PromotionsContainer entity) {
		// Update is a full replace of all three tables, the same as add.
		this.add(entity);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.Repository#remove(com.ixnerex.commons.repository.Entity)
	 */
	@Override
	public void remove(PromotionsContainer entity) {
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.Repository#remove(java.lang.String)
	 */
	@Override
	public void remove(String id) {
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.Repository#removeAll()
	 */
	@Override
	public void removeAll() {
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.Repository#removeAll(java.util.Collection)
	 */
	@Override
	public void removeAll(Collection<PromotionsContainer> collection) {
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.Repository#getAll()
	 */
	@Override
	public List<PromotionsContainer> getAll() {
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.Repository#isEmpty()
	 */
	@Override
	public Boolean isEmpty() {
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.Repository#replaceAll(java.util.Collection)
	 */
	@Override
	public void replaceAll(Collection<PromotionsContainer> entityes) {
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.Repository#getUniqueInstance()
	 */
	@Override
	public PromotionsContainer getUniqueInstance() {
		// Rebuilds the container from the three tables on every call; used coupons and tokens
		// become sets, dropping duplicate rows.
		PromotionsContainer discountsContainer = new PromotionsContainer();
		discountsContainer.setUsedCoupons(new HashSet<>(this.usedIdsRepository.getAllString()));
		discountsContainer.setDiscountsTokens(new HashSet<>(this.tokenRepository.getAllString()));
		discountsContainer.setDisclaimersShown(this.disclaimersShownRepository.getAllString());
		return discountsContainer;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.commons.repository.Repository#clearCache()
	 */
	@Override
	public void clearCache() {

	}

	/**
	 * Returns true if a new transaction was started
	 */
	private boolean beginTransaction(SQLiteDatabase dataBase) {
		// Nested SQLite transactions are avoided; the return value tells the caller whether it
		// owns the commit.
		if (!dataBase.inTransaction()) {
			dataBase.beginTransaction();
			LOGGER.debug("Begin transaction");
			return true;
		}
		return false;
	}

	/**
	 * Marks the transaction as successful if willCommit is true
	 * 
	 * @param willCommit
	 *            if this parameter is true, the transaction will be commited. Otherwise, it will be committed when the
	 *            transaction holder ends it.
	 */
	private void successTransaction(SQLiteDatabase dataBase, boolean willCommit) {
		if (willCommit) {
			dataBase.setTransactionSuccessful();
			LOGGER.debug("Success transaction");
		}
	}

	/**
	 * End transaction if willCommit is true
	 * 
	 * @param willCommit
	 *            if this parameter is true, the transaction will be committed. Otherwise, it will be committed when the
	 *            transaction holder ends it.
	 */
	private void endTransaction(SQLiteDatabase dataBase, boolean willCommit) {
		if (willCommit) {
			dataBase.endTransaction();
			LOGGER.debug("End transaction");
		}
	}
}
