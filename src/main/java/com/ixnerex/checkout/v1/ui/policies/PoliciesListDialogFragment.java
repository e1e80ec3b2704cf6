/*
 * Dialog listing policies by name, where tapping one lets that policy show its own details. show
 * packs the policies and the configuration into fragment arguments, and onCreateDialog rebuilds
 * the list adapter from those arguments, so a recreated dialog has the same content. A single
 * instance per fragment manager is kept, looked up with the class's simple name as its tag.
 */
package com.ixnerex.checkout.v1.ui.policies;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.fragment.AbstractNotRetainingDialogFragment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class PoliciesListDialogFragment extends AbstractNotRetainingDialogFragment {

	/**
	 * Argument key for the policy list; the configuration is stored under the literal key
	 * currentConfiguration.
	 */
	public static final String POLICY_INFO_LIST_EXTRA = "policyInfoListExtra";

	private CurrentConfiguration currentConfiguration;
	private PoliciesListAdapter policiesListAdapter;

	public static void show(Fragment targetFragment, List<PolicyInfo> list, CurrentConfiguration currentConfiguration) {

		FragmentManager fm = targetFragment.getFragmentManager();
		PoliciesListDialogFragment fragment = null;

		if (fm.findFragmentByTag(PoliciesListDialogFragment.class.getSimpleName()) == null) {
			Bundle bundle = new Bundle();
			// The list is copied into an ArrayList because putSerializable needs a Serializable
			// value and the List type is not declared as one; each PolicyInfo is Serializable.
			bundle.putSerializable(POLICY_INFO_LIST_EXTRA, Lists.newArrayList(list));
			bundle.putSerializable("currentConfiguration", currentConfiguration);
			fragment = new PoliciesListDialogFragment();
			fragment.setArguments(bundle);
			// onCreateDialog takes the adapter's context from the target fragment's activity, so
			// the target must be set here.
			fragment.setTargetFragment(targetFragment, 0);
		} else {
			fragment = (PoliciesListDialogFragment) fm.findFragmentByTag(PoliciesListDialogFragment.class.getSimpleName());
		}

		// Prevents showing again a fragment that is already added when show is called a second
		// time.
		if (!fragment.isAdded()) {
			fragment.show(fm, PoliciesListDialogFragment.class.getSimpleName());
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		this.currentConfiguration = (CurrentConfiguration) getArguments().getSerializable("currentConfiguration");

		// Read from the arguments rather than from show's parameters, so a dialog rebuilt from its
		// saved state gets the same list and configuration.
		policiesListAdapter = new PoliciesListAdapter(getTargetFragment().getActivity(), (List<PolicyInfo>) getArguments().getSerializable(POLICY_INFO_LIST_EXTRA));

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.chkPoliciesTitle);

		LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListView list = (ListView) mInflater.inflate(R.layout.policies_list, null, false);

		list.setAdapter(policiesListAdapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each PolicyInfo decides how its details appear, for example as an alert dialog
				// or in a web view activity.
				policiesListAdapter.getItem(position).showPolicyInfo(getActivity(), currentConfiguration);
			}
		});

		builder.setView(list);
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Row adapter that writes each policy's name into the policyTitle view of
	 * chk_policies_list_item.
	 */
	private static class PoliciesListAdapter extends BaseHolderArrayAdapter<PolicyInfo, PoliciesListHolder> {

		public PoliciesListAdapter(Context context, List<PolicyInfo> policyInfoList) {
			super(context, R.layout.chk_policies_list_item, policyInfoList);
		}

		@Override
		protected void fillHolderFromItem(PolicyInfo policyInfo, PoliciesListHolder holder) {
			holder.policyTitle.setText(policyInfo.getPolicyName());
		}

		@Override
		protected PoliciesListHolder createViewHolderFromConvertView(View convertView) {
			PoliciesListHolder holder = new PoliciesListHolder();
			holder.policyTitle = (TextView) convertView.findViewById(R.id.policyTitle);
			return holder;
		}
	}

	private static class PoliciesListHolder {
		public TextView policyTitle;
	}

}
