/*
 * Dialog without a title that shows the loading_dialog layout, styled with customDialog unless
 * another theme is given.
 */
package com.ixnerex.commons.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.ixnerex.android.commons.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        this(context, R.style.customDialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // The title feature must be requested before setContentView adds content, or the window
        // rejects it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.loading_dialog);
    }

}
