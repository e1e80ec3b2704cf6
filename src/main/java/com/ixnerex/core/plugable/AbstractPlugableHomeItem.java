/*
 * A plugable component that carries resource ids for a name, caption, icon and selector.
 * Visibility combines the inherited enabled check with a maintenance list. Subclasses react to
 * selection on the UI thread and return a boolean result.
 */
package com.ixnerex.core.plugable;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.UiThread;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public abstract class AbstractPlugableHomeItem extends PlugableComponent {

	private int nameResId;
	private int captionResId;
	private int iconResId;
	private int itemSelectorResId;

	protected AbstractPlugableHomeItem(ProductType productType, int nameResId, int captionResId, int iconResId) {
		// Short form: no feature name and a selector id of 0, so getItemSelectorResId returns 0
		// for such items.
		this(productType, null, nameResId, captionResId, iconResId, 0);
	}

	protected AbstractPlugableHomeItem(ProductType productType, String featureName, int nameResId, int captionResId, int iconResId, int itemSelectorResId) {
		super(productType, featureName);
		this.nameResId = nameResId;
		this.captionResId = captionResId;
		this.iconResId = iconResId;
		this.itemSelectorResId = itemSelectorResId;
	}

	public int getNameResId() {
		return nameResId;
	}

	public int getCaptionResId() {
		return captionResId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getItemSelectorResId() {
		return itemSelectorResId;
	}

	public String getCaptionString(Context context) {
		// A caption id of 0 means no caption, so null is returned instead of calling getString
		// with an invalid id.
		return (captionResId == 0) ? null : context.getString(captionResId);
	}

	public boolean isVisible(CurrentConfiguration currentConfiguration, List<ProductType> maintenanceHiddenProducts) {
		// Both must hold: the product is enabled in the configuration and is not in the given
		// maintenance list.
		return isEnabled(currentConfiguration) && !isUnderMaintenance(maintenanceHiddenProducts);
	}

	@UiThread
	public abstract boolean onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle startupData);
}
