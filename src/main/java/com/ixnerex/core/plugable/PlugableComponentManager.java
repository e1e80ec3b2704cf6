/*
 * Registry of plugable components keyed by product name and lower-cased feature name, kept in
 * insertion order by a LinkedHashMap. Adding a component whose key is already present replaces it
 * and logs a warning. Looking up a missing key also warns, unless a subclass turns that off. The
 * comparator overload of addAll sorts first, so getAll returns components in that sorted order.
 * Warnings are prefixed with the manager's name, when not blank, and go to the application's
 * exception handler.
 */
package com.ixnerex.core.plugable;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlugableComponentManager<T extends PlugableComponent> {

	private Map<String, T> componentMap;
	private String name;
	
	public PlugableComponentManager(String name) {
		componentMap = new LinkedHashMap<String, T>();
		this.name = name;
	}
	
	public void add(T plugableComponent) {
		if (plugableComponent != null) {
			String key = buildKey(plugableComponent);
			// The newer component replaces the older one under the same key, but LinkedHashMap
			// keeps the key's original insertion position.
			PlugableComponent previous = componentMap.put(key, plugableComponent);
			if (previous != null) {
				logWarningException("Duplicate plugable component", key);
			}
		}
	}
	
	public void addAll(Collection<T> plugableComponents) {
		if ((plugableComponents != null) && (!plugableComponents.isEmpty())) {
			for (T plugableComponent : plugableComponents) {
				add(plugableComponent);				
			}
		}
	}
	
	public void addAll(Collection<T> plugableComponents, Comparator<? super T> comparator) {
		if ((plugableComponents != null) && (!plugableComponents.isEmpty())) {
			// Sorting a copy leaves the caller's collection in its original order.
			ArrayList<T> sortedPlugableComponents = new ArrayList<T>(plugableComponents);
			Collections.sort(sortedPlugableComponents, comparator);
			addAll(sortedPlugableComponents);
		}
	}
	
	public T get(ProductType productType, String featureName) {
		// Lower-cases the query so it matches keys built from getLowerCaseFeatureName, e.g. "Map"
		// finds a component registered as "map".
		String key = buildKey(productType, (featureName == null) ? null : featureName.toLowerCase());
		T component = componentMap.get(key);
		if ((component == null) && isComponentNotFoundWarningEnabled()) {
			logWarningException("Plugable component not found", key);
		}	
		return component;
	}
	
	public T get(ProductType productType) {
		return get(productType, null);
	}
	
	public List<T> getAll() {
		return Lists.newArrayList(componentMap.values());
	}
	
	protected String buildKey(PlugableComponent plugableComponent) {
		return buildKey(plugableComponent.getProductType(), plugableComponent.getLowerCaseFeatureName());
	}

	protected String buildKey(ProductType productType, String lowerCaseFeatureName) {
		String key = lowerCaseFeatureName;
		if (productType != null) {
			// Examples: product P with feature "map" gives "P:map", product only gives "P",
			// feature only gives "map", and neither gives a null key, which LinkedHashMap accepts.
			key = (lowerCaseFeatureName == null) ? productType.name() : (productType.name() + ":" + lowerCaseFeatureName);			
		}
		return key;
	}

	/**
	 * Subclasses override this to silence not-found warnings for optional components.
	 */
	protected boolean isComponentNotFoundWarningEnabled() {
		return true;
	}
	
	protected void logWarningException(String warningMessage, String key) {
		StringBuilder completeWarningMessage = new StringBuilder();
		if (StringUtils.isNotBlank(name)) {
			completeWarningMessage.append(name);
			completeWarningMessage.append(": ");
		}
		completeWarningMessage.append(warningMessage);
		// E.g. name "Home" and key "P" give: Home: Plugable component not found (key="P").
		if (key != null) {
			completeWarningMessage.append(" (key=\"").append(key).append("\")");			
		}
		CoreAndroidApplication.get().getExceptionHandler().logWarningException(completeWarningMessage.toString());
	}
}
