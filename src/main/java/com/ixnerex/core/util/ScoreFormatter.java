/*
 * Formats average scores for display. Each score gets one decimal digit with a '.' separator.
 * Scores from 4 upward are paired with a tag string chosen by the score's integer part. Scores
 * above 0 and below 4 use a plural resource instead. The formatter and the tag table are static
 * fields, created lazily on first use and then shared by every call.
 */
package com.ixnerex.core.util;

import android.content.Context;
import android.util.SparseIntArray;

import com.ixnerex.android.core.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class ScoreFormatter {

	private static DecimalFormat formatter;
	private static SparseIntArray reviewTags;

	private static DecimalFormat getFormatter() {
		if (formatter == null) {
			DecimalFormatSymbols dfs = new DecimalFormatSymbols();
			dfs.setDecimalSeparator('.');
			// Keeps at most one fraction digit and drops a trailing zero, so 8.0 gives "8" and 7.5
			// gives "7.5".
			formatter = new DecimalFormat("##.#", dfs);
		}
		return formatter;
	}

	private static String getReviewTag(Float score, Context context) {

		if (reviewTags == null) {
			// Maps each integer score from 4 through 10 to its tag string resource.
			reviewTags = new SparseIntArray(7);
			reviewTags.put(4, R.string.reviewTag4);
			reviewTags.put(5, R.string.reviewTag5);
			reviewTags.put(6, R.string.reviewTag6);
			reviewTags.put(7, R.string.reviewTag7);
			reviewTags.put(8, R.string.reviewTag8);
			reviewTags.put(9, R.string.reviewTag9);
			reviewTags.put(10, R.string.reviewTag10);
		}

		// Truncates the score before lookup, so 7.9 uses the key 7.
		return context.getString(reviewTags.get(score.intValue()));
	}

	public static String format(Float averageScore) {
		return averageScore != null ? getFormatter().format(averageScore) : null;
	}

	public static String format(Float averageScore, Context context) {
		// The integer part chooses the plural form, and the formatted score fills the placeholder.
		// A null score throws here, unlike the one-argument overload.
		return context.getResources().getQuantityString(R.plurals.pointsScore, averageScore.intValue(), getFormatter().format(averageScore));
	}

	public static String formatReviewTag(Float averageScore, Context context) {
		String review = "";
		// Null, zero and negative scores give an empty string. For example, 3.5 takes the plural
		// branch, while 7.5 combines "7.5" with the tag for key 7.
		if (averageScore != null && averageScore > 0) {
			if (averageScore < 4) {
				review = format(averageScore, context);
			} else {
				
				review = context.getString(R.string.scoreFormat, getFormatter().format(averageScore), getReviewTag(averageScore, context));
			}
		}
		return review;
	}
	
	public static String formatReviewTagOnly(Float averageScore, Context context) {
		String review = "";
		// Scores below 4, including null, give an empty string.
		if (averageScore != null && averageScore >= 4) {
			review = getReviewTag(averageScore, context);
		}
		return review;
	}
}
