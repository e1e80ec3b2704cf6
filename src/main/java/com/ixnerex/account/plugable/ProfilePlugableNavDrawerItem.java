/*
 * Drawer entry that opens the profile home screen for the MY_DESPEGAR product. It also marks
 * itself checked when the visible activity reports the profile section through
 * NavDrawerSectionTag. The base class gets the label and icon from the resource getters.
 */
package com.ixnerex.account.plugable;

import android.app.Activity;
import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.ui.profile.ProfileHomeActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableNavDrawerItem;
import com.ixnerex.core.plugable.PlugableComponent;

public class ProfilePlugableNavDrawerItem extends AbstractPlugableNavDrawerItem {

    private static final long serialVersionUID = -8787782361704060083L;

    /**
     * The section that counts as this item's own; an activity reporting any other section leaves
     * the item unchecked.
     */
    private static final NavDrawerSection PROFILE_PLUGABLE_SECTION = NavDrawerSection.PROFILE_SECTION;

    public ProfilePlugableNavDrawerItem() {
        super(ProductType.MY_DESPEGAR, ProfilePlugableNavDrawerItem.class.getName(), PlugableComponent.PlugablePriority.HIGH, ProfileHomeActivity.class);
    }

    @Override
    protected boolean doStartTargetActivity(Context context, CurrentConfiguration currentConfiguration) {
        ProfileHomeActivity.start(context, currentConfiguration);
        return true;
    }

    @Override
    public int getDescriptionRes() {
        return R.string.accProfile;
    }

    @Override
    public int getIconRes() {
        return R.drawable.acc_user_medium_gray;
    }

    /**
     * An activity that does not implement NavDrawerSectionTag is never treated as the profile
     * screen, even if it is ProfileHomeActivity.
     */
    @Override
    public boolean shouldBeShownAsChecked(Activity currentActivity) {
        if (currentActivity instanceof NavDrawerSectionTag) {
            NavDrawerSectionTag currentTagActivity = ((NavDrawerSectionTag) currentActivity);
            // Called on the constant, so a null section from the activity yields false rather than
            // an exception.
            return PROFILE_PLUGABLE_SECTION.equals(currentTagActivity.getNavDrawerSection());
        }
        return false;
    }
}
