/*
 * Shows the landing's legal text as a single list row whose item is that text string. The row's
 * label is hidden when the text is blank. Tapping the row opens an alert dialog with the text
 * converted from HTML to plain text, hosted by the fragment given to the constructor.
 */
package com.ixnerex.promotions.domain;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.promotions.R;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewType;

public class LegalRecyclerViewType extends RecyclerViewType<String, LegalRecyclerViewType.LegalRecyclerViewHolder> {

	private AbstractRecyclerFragment recyclerFragment;
	private CurrentConfiguration currentConfiguration;
	
	/**
	 * Instantiates a new legal recycler view type.
	 *
	 * @param abstractRecyclerFragment the fragment hosting the list
	 */
	public LegalRecyclerViewType(AbstractRecyclerFragment abstractRecyclerFragment, CurrentConfiguration currentConfiguration) {
		this.recyclerFragment = abstractRecyclerFragment;
		this.currentConfiguration = currentConfiguration;
	}
	
	@Override
	protected Class<String> getItemClass() {
		return String.class;
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.prm_landing_sales_campaign_legal_row;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View convertView) {
		LegalRecyclerViewHolder viewHolder = new LegalRecyclerViewHolder(convertView);
		// The label container is the only view the holder tracks, since the row shows no text
		// itself.
		viewHolder.legalLabelContainer = (LinearLayout) findView(convertView, R.id.legalLabelContainer);
		return viewHolder;
	}

	@Override
	public void fillHolderFromItem(String legalText, LegalRecyclerViewHolder holder) {
		
		// Both branches set visibility, because a recycled holder may have been hidden for an
		// earlier blank text.
		if (StringUtils.isBlank(legalText)) {
			holder.legalLabelContainer.setVisibility(View.GONE);
		} else {
			holder.legalLabelContainer.setVisibility(View.VISIBLE);
		}

	}
	
	@Override
	public AbstractRecyclerFragment getAbstractRecyclerFragment() {
		return recyclerFragment;
	}
	
	@Override
	public void onItemSelected(String legalText, View view) {
		// Html.fromHtml parses the markup, and toString drops tags and styling, so the dialog
		// shows plain text.
		String text = Html.fromHtml(legalText).toString();
		// The title and button label come from string resources, and the dialog is attached to the
		// hosting fragment.
		AlertDialogFragment.show(recyclerFragment, getContext().getResources().getString(R.string.prmLandingSalesCampaign), text, getContext().getResources().getString(R.string.accept), null, Boolean.valueOf(true), true);
	}

	public static class LegalRecyclerViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout legalLabelContainer;

		public LegalRecyclerViewHolder(View itemView) {
			super(itemView);
		}
	}
}
