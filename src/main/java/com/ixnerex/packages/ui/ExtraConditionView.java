/*
 * A LinearLayout that inflates a single text view and shows one extra condition as "title plus
 * description" from a format string. The title is set in a medium sans-serif face and the rest in
 * a light one.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.packages.R;

public class ExtraConditionView extends LinearLayout {

	private TextView extraConditionText;

	public ExtraConditionView(Context context) {
		super(context);
		init(context);
	}

	public ExtraConditionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ExtraConditionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The layout is inflated with this view as its parent, so the text view becomes a child of
		// this LinearLayout.
		View view = inflate(context, R.layout.pkg_extra_condition_view, this);
		extraConditionText = (TextView)view.findViewById(R.id.extraConditionText);
	}

	public void setText(String title, String description) {
		SpannableString spannableString = new SpannableString(getResources().getString(R.string.pkgExtraCondition, title, description));
		// The span assumes the formatted pkgExtraCondition string starts with the title. For the
		// title "Pets", characters 0 to 4 get the medium face. If the string does not start with
		// the title, the wrong characters are styled.
		spannableString.setSpan(new TypefaceSpan("sans-serif-medium"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// Everything after the title, including the description, gets the light face.
		spannableString.setSpan(new TypefaceSpan("sans-serif-light"), title.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		extraConditionText.setText(spannableString);

	}
}
