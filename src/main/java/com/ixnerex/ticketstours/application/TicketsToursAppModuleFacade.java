/*
 * Registers this module with the host app. It supplies the module's prefix, package name, version
 * and singleton module object. It also creates the module's repositories, opens its debug settings
 * screen, and provides its home-screen items.
 */
package com.ixnerex.ticketstours.application;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.ticketstours.debug.TicketsToursDebugContext;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.home.TicketsToursPlugableHomeItem;
import com.ixnerex.ticketstours.repository.sqlite.DestinationServiceSearchRepository;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Maps;

import java.util.List;
import java.util.Map;

public class TicketsToursAppModuleFacade extends AppModuleFacade {

    @Override
    public String getPrefix() {
        return "tkt";
    }

    @Override
    public String getPackageName() {
        return "com.ixnerex.ticketstours";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }

    @Override
    public AppModule getAppModule() {
        return TicketsToursAppModule.get();
    }

    @Override
    public Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> createRepositories(SQLiteHelper sqLiteHelper) {
    	Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> repositories = Maps.newHashMap();
	    
		repositories.put(DestinationServiceSearch.class, new DestinationServiceSearchRepository(sqLiteHelper));
		
		return repositories;
    }

    @Override
    public void startDebugActivity() {
        // The debug screen is opened through the module's debug context, not started here.
        TicketsToursDebugContext.launchActivityDebugSettingsActivity();
    }
    
    @Override
    public List<AbstractPlugableHomeItem> createPlugableHomeItems() {
    	// The cast lets the list be typed as AbstractPlugableHomeItem; it holds exactly one item.
    	return Lists.newArrayList((AbstractPlugableHomeItem)new TicketsToursPlugableHomeItem());
    }
    
}
