/*
 * Subclasses that build themselves in innerOnCreate, not by overriding onCreate, get the brand
 * theme before any view is inflated; the default innerOnCreate does nothing.
 */
package com.ixnerex.whitelabel.auth.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnerex.whitelabel.auth.api.AuthApi;

/**
 * Base of the auth screens: puts on the brand's auth theme before the window is made, then hands
 * over to innerOnCreate, where each screen builds itself.
 */
public abstract class BaseAuthActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without an initialized AuthApi (or with no theme set) the manifest's theme stays.
        if (AuthApi.isInitialized()) {
            int themeResId = AuthApi.get().getAppConfig().getBrandConfig().getAthThemeResId();
            if (themeResId != 0) {
                // Must come before super.onCreate, where AppCompat sets up the window from the
                // current theme.
                setTheme(themeResId);
            }
        }
        super.onCreate(savedInstanceState);
        innerOnCreate(savedInstanceState);
    }

    protected void innerOnCreate(Bundle savedInstanceState) {
    }
}
