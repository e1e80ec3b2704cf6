/*
 * Base class for modality list fragments. It reads the configuration, the destination service and
 * any preselected modality id from its arguments and inflates the shared modality list layout. It
 * hides the header when the subclass asks for that, and reports a tapped modality by its id to a
 * listener.
 */
package com.ixnerex.ticketstours.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.Modality;

public abstract class DestinationServiceModalityListFragment extends AbstractListFragment<Modality> {
	
	protected DestinationService 	destinationService;
	protected String 				selectedModalityId;
	protected CurrentConfiguration  currentConfiguration;
	private TextView				modalityListHeader;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tkt_details_modality_list_fragment, null);
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		modalityListHeader = (TextView) findView(R.id.modalityHeader);
		
		if (!showListHeader()) {
			modalityListHeader.setVisibility(View.GONE);
		}
	}

	/**
	 * Set by the host through the setter and not saved, so it is null after the fragment is
	 * recreated.
	 */
	private onSelectedModalityListener selectedModalityListener;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		destinationService = (DestinationService) getArgument("destinationService");
		selectedModalityId = (String) getArgument("selectedModality");
		
	}
	
	
	/**
	 * This method allows the subclasses decide if the list header
	 * is visible or gone  
	 */
	public abstract boolean showListHeader();

	@Override
	public void onItemSelected(Modality item) {
		// The listener is set by the hosting activity only on first creation; after recreation it
		// can be null here, so fall back to the activity when it implements the interface.
		onSelectedModalityListener listener = selectedModalityListener;
		if (listener == null && getActivity() instanceof onSelectedModalityListener) {
			listener = (onSelectedModalityListener) getActivity();
		}
		// If neither a set listener nor a matching activity exists, the tap is ignored.
		if (listener != null) {
			listener.onSelectedModality(item.getId());
		}
	}
	
	public onSelectedModalityListener getSelectedModalityListener() {
		return selectedModalityListener;
	}
	
	public void setSelectedModalityListener(onSelectedModalityListener listener) {
		this.selectedModalityListener = listener;
	}
	
	
	/**
	 * Callback that receives the id of the tapped modality.
	 */
	public interface onSelectedModalityListener{
		void onSelectedModality(String selectedModalityId);
	}

}
