/*
 * Enables left swipes on the sessions list, disables dragging, and refuses swipes on rows already
 * pending deletion. A completed swipe first marks the row in the adapter and then hands its
 * session to the listener. While the row moves, the row's background drawable is painted into the
 * strip uncovered by the swipe.
 */
package com.ixnerex.whitelabel.auth.ui.sessions;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.model.Device;

public class SessionItemCallback extends ItemTouchHelper.SimpleCallback {

    /**
     * Zero drag flags turn dragging off entirely.
     */
    private static final int DRAG_DIR = 0;
    private static final int SWIPE_DIR = ItemTouchHelper.LEFT;
    private static final int BLOCK_SWIPE = 0;

    private Listener listener;

    private SessionAdapter adapter;

    public SessionItemCallback(Listener listener, SessionAdapter adapter) {
        super(DRAG_DIR, SWIPE_DIR);
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // A negative position means the holder is no longer bound to an item, so the default
        // directions apply.
        if (position >= 0 && adapter.isDeleting(position)) {
            return BLOCK_SWIPE;
        }

        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if (position >= 0) {
            adapter.removeItem(position);
            // removeItem only marks the session without removing it, so the same position still
            // resolves to the swiped Device.
            listener.onSwipedSession(adapter.getSession(position));
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        View itemView = viewHolder.itemView;
        View bgView = itemView.findViewById(R.id.linearlayout_itemsession_background);

        Drawable drawable = bgView.getBackground();
        // dX is negative for a left swipe; for example, a right edge of 1080 with dX -300 gives
        // bounds from 780 to 1080, which is the strip revealed behind the row.
        drawable.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        drawable.draw(c);

        // The superclass translates the row by dX after the background has been painted underneath
        // it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    interface Listener {
        void onSwipedSession(Device session);
    }
}
