/*
 * Builds ACTION_SEND intents for plain or HTML text and shows them through the system chooser.
 * Both paths end in sendShareIntent, which starts the chooser from the activity that
 * AbstractApplication reports as current, or from the application context when there is none.
 */
package com.ixnerex.commons.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Shares texts through the apps the user picks (the system chooser).
 */
public class ShareUtils {

	private static final String TEXT_PLAIN = "text/plain";
	private static final String TEXT_HTML = "text/html";

	/**
	 * An intent that shares a plain text with the given subject.
	 */
	public static Intent createShareTextContentIntent(String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(TEXT_PLAIN);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}

	/**
	 * Shows the chooser for the share intent, titled with the given text.
	 */
	public static void sendShareIntent(Intent shareIntent, String chooserTitle) {
		Context context = AbstractApplication.get().getCurrentActivity();
		Intent chooser = Intent.createChooser(shareIntent, chooserTitle);
		// instanceof is also false for null, so both a missing current activity and a non-activity
		// context take this branch.
		if (!(context instanceof Activity)) {
			context = AbstractApplication.get();
			// Starting an activity from a non-activity context needs the new-task flag, or
			// startActivity throws.
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	/**
	 * Shares an HTML text (e.g. for mail apps), with its plain form for the apps without HTML.
	 */
	@SuppressWarnings("deprecation")
	public static void shareHtmlContent(String chooserTitle, String subject, String html) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(TEXT_HTML);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// Html.fromHtml turns the markup into styled text for apps that read EXTRA_TEXT; the raw
		// markup goes in EXTRA_HTML_TEXT.
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html));
		intent.putExtra(Intent.EXTRA_HTML_TEXT, html);
		sendShareIntent(intent, chooserTitle);
	}
}
