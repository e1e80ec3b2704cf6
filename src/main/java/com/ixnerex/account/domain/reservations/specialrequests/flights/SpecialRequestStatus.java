/*
 * Special request statuses keyed by the string used in data, each with a label, a label color and
 * an icon resource.
 */
package com.ixnerex.account.domain.reservations.specialrequests.flights;

import com.ixnerex.account.R;
import com.ixnerex.commons.android.AbstractApplication;

public enum SpecialRequestStatus {

	IN_PROGRESS("in_progress", R.string.accInProgress, R.color.grey6, R.drawable.acc_icon_clock),
	REJECTED("rejected", R.string.accRejected, R.color.red, R.drawable.acc_special_request_rejected),
	/**
	 * ACCEPTED is keyed by "ok", not by its constant name.
	 */
	ACCEPTED("ok", R.string.accAccepted, R.color.green, R.drawable.acc_special_request_accepted),
	UNDEFINED("undefined", R.string.accUndefined, R.color.grey6, R.drawable.acc_icon_clock),
	OTHERS("others", R.string.accOthers, R.color.grey6, R.drawable.acc_icon_clock);

	private String name;
	private int labelResId;
	private int labelColorResId;
	private int imageResId;

	private SpecialRequestStatus(String name, int labelResId, int labelColorResId, int imageResId) {
		this.name = name;
		this.labelResId = labelResId;
		this.labelColorResId = labelColorResId;
		this.imageResId = imageResId;
	}

	/**
	 * Compares keys ignoring case, so "OK" gives ACCEPTED. Unknown or null keys log a warning and
	 * return UNDEFINED, so this never returns null.
	 */
	public static SpecialRequestStatus findByName(String name) {
		for (SpecialRequestStatus each : SpecialRequestStatus.values()) {
			if (each.name.equalsIgnoreCase(name)) {
				return each;
			}
		}
		AbstractApplication.get().getExceptionHandler().logWarningException("The Special request status key [" + name + "] is unknown");
		return UNDEFINED;
	}

	public String getName() {
		return this.name;
	}

	public int getLabelResId() {
		return this.labelResId;
	}

	public int getLabelColorResId() {
		return this.labelColorResId;
	}

	public int getImageResId() {
		return this.imageResId;
	}
}
