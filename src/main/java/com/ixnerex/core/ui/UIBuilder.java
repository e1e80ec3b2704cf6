/*
 * Inflates a subtitle layout, sets its text and an optional size and bold style, and adds it to a
 * given FrameLayout placeholder. The public overloads take a string or a string resource and use
 * the default size and weight.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.android.core.R;

public class UIBuilder {

	public static final int LENGTH_LIMIT_TO_WORD_WRAP_AIRLINE = 10;

	private static void buildSubtitleView(Context context, FrameLayout placeHolder, String subtitle, float size, boolean bold) {
		View tmpLayout = View.inflate(context, R.layout.light_blue_subtitle, null);
		((TextView) tmpLayout.findViewById(R.id.checkout_subtitle_text)).setText(subtitle);
		// A size of 0 keeps the layout's own text size; any other size is applied in scaled
		// pixels.
		if (size != 0) {
			((TextView) tmpLayout.findViewById(R.id.checkout_subtitle_text)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}
		if (bold) {
			((TextView) tmpLayout.findViewById(R.id.checkout_subtitle_text)).setTypeface(null, Typeface.BOLD);
		}
		// Each call adds another view, because the placeholder is not cleared first.
		placeHolder.addView(tmpLayout);
	}

	public static void buildSubtitleView(Context context, FrameLayout placeHolder, int subtitle) {
		buildSubtitleView(context, placeHolder, context.getString(subtitle), 0, false);
	}

	public static void buildSubtitleView(Context context, FrameLayout placeHolder, String subtitle) {
		buildSubtitleView(context, placeHolder, subtitle, 0, false);
	}
}
