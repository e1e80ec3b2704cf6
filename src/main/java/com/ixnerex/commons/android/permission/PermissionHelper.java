/*
 * Drives one runtime permission request for a fragment. checkPermission answers at once when the
 * permission is granted; otherwise it shows a rationale dialog or calls requestPermission. The
 * outcome arrives later through onRequestPermissionsResult or onResume, which the owning fragment
 * must forward. Both paths end in onPermissionGranted or onPermissionDenied, which call the
 * optional listener. permissionRequested ties a pending request to the onResume check.
 */
package com.ixnerex.commons.android.permission;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.gps.LocalizationManager;

/**
 * Asks a fragment's user for one runtime permission. checkPermission() requests it when it is missing
 * (after a rationale dialog, when the system says one should be shown); the answer goes to the
 * listener. Location permission grants start the localization.
 */
public class PermissionHelper {

	/**
	 * Request code of createLocationPermissionHelper; onRequestPermissionsResult ignores results
	 * that carry any other code.
	 */
	private static final int LOCATION_PERMISSION_REQUEST_CODE = 1001;

	private Fragment fragment;
	private String permission;
	private int requestCode;
	/**
	 * Stays null until it is set, and while it is null no rationale dialog is shown and the
	 * request goes out directly.
	 */
	private Integer permissionRationaleMessageResId;
	private OnRequestPermissionsResultListener onRequestPermissionsResultListener;
	/**
	 * True from requestPermission until a result arrives or onResume sees the grant, so onResume
	 * reports a grant only for a request this helper made.
	 */
	private boolean permissionRequested = false;

	public PermissionHelper(Fragment fragment, String permission, int requestCode) {
		this.fragment = fragment;
		this.permission = permission;
		this.requestCode = requestCode;
	}

	public static PermissionHelper createLocationPermissionHelper(Fragment fragment) {
		return new PermissionHelper(fragment, Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION_REQUEST_CODE) {

			@Override
			protected void onPermissionGranted() {
				// Localization starts before the listener hears of the grant.
				LocalizationManager.get().startLocalization();
				super.onPermissionGranted();
			}
		};
	}

	/**
	 * @return whether the permission is granted to the application.
	 */
	public static boolean verifyPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public void setPermissionRationaleMessageResId(int permissionRationaleMessageResId) {
		this.permissionRationaleMessageResId = permissionRationaleMessageResId;
	}

	public void setOnRequestPermissionsResultListener(OnRequestPermissionsResultListener onRequestPermissionsResultListener) {
		this.onRequestPermissionsResultListener = onRequestPermissionsResultListener;
	}

	/**
	 * @return true when the permission is granted; otherwise it is requested and false is returned.
	 */
	public boolean checkPermission() {
		if (verifyPermission(fragment.getActivity(), permission)) {
			return true;
		}
		// The rationale is shown only when the system asks for one. The dialog's accept button
		// makes the request, and cancel reports a denial without asking the system.
		if (permissionRationaleMessageResId != null && fragment.shouldShowRequestPermissionRationale(permission)) {
			new AlertDialog.Builder(fragment.getActivity()).setMessage(permissionRationaleMessageResId)
					.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							requestPermission();
						}
					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							onPermissionDenied();
						}
					}).show();
		} else {
			requestPermission();
		}
		// Also false when the dialog is shown; the final answer comes only through the listener.
		return false;
	}

	private void requestPermission() {
		permissionRequested = true;
		fragment.requestPermissions(new String[] { permission }, requestCode);
	}

	/**
	 * A permission requested before, and granted meanwhile (for example from the system settings), is
	 * reported as granted.
	 */
	public void onResume() {
		if (permissionRequested && verifyPermission(fragment.getActivity(), permission)) {
			permissionRequested = false;
			onPermissionGranted();
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == this.requestCode) {
			permissionRequested = false;
			// An empty grantResults, as for a cancelled request, counts as denied. Only the first
			// entry is read, because exactly one permission is requested.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				onPermissionGranted();
			} else {
				onPermissionDenied();
			}
		}
	}

	protected void onPermissionGranted() {
		if (onRequestPermissionsResultListener != null) {
			onRequestPermissionsResultListener.onRequestPermissionsGranted();
		}
	}

	private void onPermissionDenied() {
		if (onRequestPermissionsResultListener != null) {
			onRequestPermissionsResultListener.onRequestPermissionsDenied();
		}
	}

	public interface OnRequestPermissionsResultListener {

		void onRequestPermissionsGranted();

		void onRequestPermissionsDenied();
	}
}
