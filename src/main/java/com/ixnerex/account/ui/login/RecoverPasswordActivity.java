/*
 * Container that shows RecoverPasswordFragment over the same background layout as the login
 * screen. It is started for a result from a fragment, and its close image just finishes it.
 */
package com.ixnerex.account.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.ixnerex.account.R;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

/**
 * Shows a form to recover password.
 */
public class RecoverPasswordActivity extends DespegarFragmentContainerActivity {
    
    /**
     * Request code 501 sent with startForResult, so the starting fragment can recognise this
     * screen's result.
     */
    public static final int REQUEST_CODE = 501;

    /**
     * Starts this activity.
     * @param fragment
     * @param currentConfiguration
     */
    public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(fragment.getActivity(), RecoverPasswordActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        // Started from the fragment so its onActivityResult gets the result.
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the login activity's layout, which supplies the background image and close image
        // ids used below.
        setContentView(R.layout.acc_login_activity);

        ImageView backgroundImageView = (ImageView) findViewById(R.id.myAccountLoginBackground);
        ImageLoaderUtils.displayDrawableImage(backgroundImageView, R.drawable.acc_login_background, true, true);
        
        findView(R.id.closeImage).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing without setResult returns RESULT_CANCELED to the caller.
                finish();
            }
        });
    }
    
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        // The form fragment this container shows.
        return RecoverPasswordFragment.class;
    }
    
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }


}
