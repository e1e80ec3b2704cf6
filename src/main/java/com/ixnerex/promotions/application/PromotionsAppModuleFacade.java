/*
 * Registers the promotions module with the core app by reporting its identity: prefix, package and
 * version. Through one factory method per concern, it supplies the module API, the shared
 * PromotionsAppModule, the SQLite repository map, URI handlers, push message types, upgrade steps
 * and home items. Each method that returns a collection builds a fresh one on every call, so
 * callers own what they receive.
 */
package com.ixnerex.promotions.application;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.dpns.CoreGcmMessage;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.core.uri.UriHandler;
import com.ixnerex.promotions.api.PromotionsApiImpl;
import com.ixnerex.promotions.debug.PromotionsDebugContext;
import com.ixnerex.promotions.domain.PromotionsContainer;
import com.ixnerex.promotions.dpns.PromotionDiscountMessage;
import com.ixnerex.promotions.dpns.PromotionMessage;
import com.ixnerex.promotions.dpns.PromotionReactivationMessage;
import com.ixnerex.promotions.repository.sqlite.PromotionsContainerRepository;
import com.ixnerex.promotions.repository.sqlite.upgrade.PromotionsUpgradesStepV190050100;
import com.ixnerex.promotions.ui.DailyDealsPlugableHomeItem;
import com.ixnerex.promotions.uri.PromotionLandingUriHandler;
import com.ixnerex.promotions.uri.PromotionsUriHandler;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PromotionsAppModuleFacade extends AppModuleFacade {

	/**
	 * The "prm" prefix matches the preference keys in PromotionsAppContext, such as
	 * prm_promotionsState.
	 */
	@Override
	public String getPrefix() {
		return "prm";
	}

	@Override
	public String getPackageName() {
		return "com.ixnerex.promotions";
	}

	@Override
	public String getModuleVersion() {
		return "1.0.0";
	}

	@Override
	public ModuleApi createModuleApi() {
		return new PromotionsApiImpl();
	}

	/**
	 * Returns the shared singleton, not a new module.
	 */
	@Override
	public AppModule getAppModule() {
		return PromotionsAppModule.get();
	}

	@Override
	public Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> createRepositories(SQLiteHelper sqLiteHelper) {
		// Keyed by domain class, so a lookup for PromotionsContainer yields the SQLite repository
		// built on the given helper.
		Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> repositories = Maps.newHashMap();
		repositories.put(PromotionsContainer.class, new PromotionsContainerRepository(sqLiteHelper));
		return repositories;
	}

	@Override
	public List<UriHandler> createUriHandlers() {
		// Holds the landing handler first and the general promotions handler second.
		List<UriHandler> uriHandlers = Lists.newArrayList();
		uriHandlers.add(new PromotionLandingUriHandler());
		uriHandlers.add(new PromotionsUriHandler());
		return uriHandlers;
	}
	
	@Override
	public List<? extends CoreGcmMessage> getGcmMessages() {
		// Three push message types: plain promotion, discount and reactivation.
		List<CoreGcmMessage> gcmMessages = new ArrayList<CoreGcmMessage>();
		gcmMessages.add(new PromotionMessage());
		gcmMessages.add(new PromotionDiscountMessage());
		gcmMessages.add(new PromotionReactivationMessage());
		return gcmMessages;
	}

	@Override
	public void startDebugActivity() {
		// Delegates to PromotionsDebugContext, whose launcher has an empty body.
		PromotionsDebugContext.launchActivityDebugSettingsActivity();
	}

	@Override
	public List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {
		// A single upgrade step is registered.
		List<SQLiteUpgradeStep> upgradeSteps = Lists.newArrayList();
		upgradeSteps.add(new PromotionsUpgradesStepV190050100());
		return upgradeSteps;
	}

	@Override
	public List<AbstractPlugableHomeItem> createPlugableHomeItems() {
		// Contributes one home item, the daily deals entry.
		List<AbstractPlugableHomeItem> plugableHomeItems = Lists.newArrayList();
		plugableHomeItems.add(new DailyDealsPlugableHomeItem());
		return plugableHomeItems;
	}
}
