/*
 * A title-less loading dialog whose progress image plays a looping frame animation, with a message
 * that can be set on it.
 */
package com.ixnerex.core.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.android.core.R;

public class DespegarLoadingDialog extends Dialog {

	public DespegarLoadingDialog(Context context) {
		// Uses the customDialog style unless a theme is given.
		this(context, R.style.customDialog);
	}

	public DespegarLoadingDialog(Context context, int theme) {
		super(context, theme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.despegar_loading_dialog);

		ImageView pbImage = (ImageView)findViewById(R.id.progressbar);
		// The background of the progressbar view must be an AnimationDrawable, or this cast fails.
		final AnimationDrawable pbAnimation = (AnimationDrawable)pbImage.getBackground();
		pbAnimation.setOneShot(false);
		// The start is posted to the view's queue rather than called directly in the constructor,
		// so the animation begins once the view is attached.
		pbImage.post(new Runnable() {

			@Override
			public void run() {
				pbAnimation.start();

			}
		});
	}

	public void setLoadingMessage(String message) {
		TextView titleView = (TextView)findViewById(R.id.title);
		titleView.setText(message);
	}

}
