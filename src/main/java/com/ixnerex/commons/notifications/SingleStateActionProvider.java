/*
 * Action-bar provider that inflates one layout when it is built, wires that layout's image view
 * for tap and long-press, and returns the same view as its action view. Taps and the provider's
 * default action both go to the registered listener, and nothing is handled until
 * setOnItemClickListener is called. A long press shows a toast with a subclass-given string placed
 * near the item. The constructor calls the three abstract getters, so subclass overrides run
 * before the subclass's own fields are initialized and must not depend on them.
 */
package com.ixnerex.commons.notifications;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ActionProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixnerex.commons.android.provider.TwoStateClickListener;
import com.ixnerex.commons.android.utils.LocalizationUtils;

public abstract class SingleStateActionProvider extends ActionProvider {
	
	/**
	 * Created once in the constructor, so every onCreateActionView call returns this same
	 * instance.
	 */
	private View actionView;
	private TwoStateClickListener onItemClickListener;
	
	public SingleStateActionProvider(Context context) {
		super(context);
		// Inflated with a null parent, so the root's layout params from the XML are not applied.
		actionView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
		ImageView firstStateView = (ImageView)actionView.findViewById(getImageViewId());
		firstStateView.setOnClickListener(new StateViewClickListener());
		firstStateView.setOnLongClickListener(new LongClickListener(context));
	}
	
	protected String getCheatSheet() {
		return LocalizationUtils.getString(getCheatSheetResId());
	}
	
	@Override
	public View onCreateActionView() {
		return actionView;
	}
	
	public void setOnItemClickListener(TwoStateClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	@Override
	public boolean onPerformDefaultAction() {
		return performClick();
	}
	
	/**
	 * Returns false when no listener is set, telling the caller that the action was not handled.
	 */
	private boolean performClick() {
		boolean performed = false;
		if (onItemClickListener != null) {
			onItemClickListener.onClick();
			performed = true;
		}
		return performed;
	}
	
	private final class StateViewClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			performClick();
		}
	}
	
	private class LongClickListener implements View.OnLongClickListener {
		
		private final Context context;
		
		private LongClickListener(Context context) {
			this.context = context;
		}
		
		@Override
		public boolean onLongClick(View item) {
			
			final int[] screenPos = new int[2];
			final Rect displayFrame = new Rect();
			item.getLocationOnScreen(screenPos);
			item.getWindowVisibleDisplayFrame(displayFrame);
			
			final int width = item.getWidth();
			final int height = item.getHeight();
			// The vertical center of the item on screen, compared with the visible frame height to
			// choose where the toast goes.
			final int midy = screenPos[1] + height / 2;
			final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			
			String title = getCheatSheet();
			Toast cheatSheet = Toast.makeText(context, title, Toast.LENGTH_SHORT);
			// Horizontal example: with screenWidth 1080, screenPos[0] 900 and width 100, the right
			// offset is 1080 - 900 - 50 = 130, so the toast's right edge lines up with the item's
			// center.
			if (midy < displayFrame.height()) {
				// Show along the top; follow action buttons
				cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT, screenWidth - screenPos[0] - width / 2, height);
			} else {
				// Show along the bottom center
				cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
			}
			cheatSheet.show();
			// Returning true consumes the long press, so no click is also delivered.
			return true;
		}
	}
	
	protected abstract Integer getLayoutResId();
	
	protected abstract Integer getImageViewId();
	
	protected abstract Integer getCheatSheetResId();
	
}
