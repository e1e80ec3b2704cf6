/*
 * Spinner wrapper that uses the current selected item as its validation value and treats a
 * configurable placeholder item as empty. The inner Spinner is found by findInnerView and reached
 * through getInnerView. On attach, the spinner's item-selected listener is set to a shared wrapper
 * object, and setOnItemSelectedListener stores caller listeners in that wrapper rather than on the
 * spinner.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.ixnerex.android.core.R;

public class ValidatableSpinner<T> extends AbstractSimpleValidatableView<T> {
	
	/**
	 * A single wrapper lives as long as the view, so a listener given before attach is kept when
	 * onAttachedToWindow installs the wrapper.
	 */
	private RevalidateOnItemSelectedListenerWrapper revalidateOnItemSelectedListenerWrapper = new RevalidateOnItemSelectedListenerWrapper();
	/**
	 * Compared with equals in isValidatableObjectEmpty; stays null unless set.
	 */
	private T noSelectionItem;
	
	public ValidatableSpinner(Context context) {
		super(context);
	}

	public ValidatableSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ValidatableSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public T getValidableObject() {
		return getSelectedItem();
	}
	
	public void setAdapter(SpinnerAdapter adapter) {
		getInnerView().setAdapter(adapter);
	}
	
	public SpinnerAdapter getAdapter() {
		return getInnerView().getAdapter();
	}
	
	public void setSelection(int i) {
		getInnerView().setSelection(i);
	}

	@SuppressWarnings("unchecked")
    public T getSelectedItem() {
		return (T) getInnerView().getSelectedItem();
	}
	
	public void setNoSelectionItem(T noSelectionItem) {
		this.noSelectionItem = noSelectionItem;
	}
    
	@Override
    protected int getLayoutResId() {
	    return R.layout.validatable_spinner;
    }
	
	@Override
    protected View findInnerView() {
	    return findViewById(R.id.spinner);
    }
    
	@Override
    protected Spinner getInnerView() {
	    return (Spinner) super.getInnerView();
    }
    
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	// Reassigned on every attach, replacing any listener set directly on the inner Spinner;
    	// callers go through setOnItemSelectedListener instead.
    	getInnerView().setOnItemSelectedListener(revalidateOnItemSelectedListenerWrapper);
    }

	@Override
	protected boolean isValidatableObjectEmpty() {
		T selectedItem = getValidableObject();
		// A null selection is empty; otherwise it is empty only when the item equals
		// noSelectionItem, for example a "Choose..." entry at position 0 that was also passed to
		// setNoSelectionItem.
		return selectedItem == null ? true : selectedItem.equals(noSelectionItem);
	}
	
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
		revalidateOnItemSelectedListenerWrapper.setOnItemSelectedListener(onItemSelectedListener);
	}

	public T getNoSelectionItem() {
	    return noSelectionItem;
    }
}
