/*
 * Shows the account-creation form in a full-screen activity that a fragment opens for a result.
 * startForResult puts the current configuration into the intent under "currentConfiguration" and
 * starts it with REQUEST_CODE. getFragmentClass tells the container base class to host
 * CreateUserFragment. The close image simply finishes the activity.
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

public class CreateUserActivity extends DespegarFragmentContainerActivity {

	public static final int REQUEST_CODE = 500;

	/**
	 * Starting through the fragment rather than its activity sends the result to that fragment's
	 * onActivityResult, under request code 500.
	 */
	public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(fragment.getActivity(), CreateUserActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		fragment.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acc_login_activity);
		
		ImageView imageView = (ImageView)findViewById(R.id.myAccountLoginBackground);
		ImageLoaderUtils.displayDrawableImage(imageView, R.drawable.acc_login_background, true, true);
		
		// Closing here sets no result of its own; only the fragment's success dialog sets
		// RESULT_OK before finishing.
		findView(R.id.closeImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CreateUserActivity.this.finish();
			}
		});
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CreateUserFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_MYDESPEGAR;
	}

}
