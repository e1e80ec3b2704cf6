/*
 * A validatable group view for an IDocument that inflates the booking document layout. Its three
 * constructors only pass through to the superclass, and getValidableObject returns null in every
 * case.
 */
package com.ixnerex.account.ui.profile;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.account.R;
import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.core.ui.validatable.AbstractValidatableGroupView;

public class AccountUserDocumentView extends AbstractValidatableGroupView<IDocument> {

	public AccountUserDocumentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AccountUserDocumentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccountUserDocumentView(Context context) {
		super(context);
	}

	@Override
	public IDocument getValidableObject() {
		return null;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.acc_booking_document_view;
	}
}
