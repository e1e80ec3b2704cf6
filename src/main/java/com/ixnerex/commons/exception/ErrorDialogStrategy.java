/*
 * Serializable callback that receives the Activity when a positive click occurs.
 */
package com.ixnerex.commons.exception;

import android.app.Activity;

import java.io.Serializable;

public interface ErrorDialogStrategy extends Serializable {
	
	public void onPositiveClick(Activity pActivity);
}
