/*
 * Drives swipe-left gestures on the sessions list: a swipe marks the row pending in the adapter
 * and reports its Device to the listener, which then decides whether it is deleted or restored.
 * Rows already pending cannot be swiped again, and dragging is disabled. While a row slides, the
 * strip it uncovers is painted with the row's background drawable.
 */
package com.ixnerex.auth.ui.sessions;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.auth.R;
import com.ixnerex.auth.model.Device;

public class SessionItemCallback extends ItemTouchHelper.SimpleCallback {

    interface Listener {
        void onSwipedSession(Device session);
    }

    private static final int DRAG_DIR = 0;
    private static final int SWIPE_DIR = ItemTouchHelper.LEFT;
    /**
     * Swipe flags of zero allow no direction, which blocks the gesture for that row.
     */
    private static final int BLOCK_SWIPE = 0;

    private SessionAdapter adapter;
    private Listener listener;

    public SessionItemCallback(Listener listener, SessionAdapter adapter) {
        super(DRAG_DIR, SWIPE_DIR);
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int pos = viewHolder.getAdapterPosition();
        // A negative position means the holder is not bound to adapter data, so the default left
        // swipe applies; pending rows get no swipe directions.
        if (pos < 0 || !adapter.isDeleting(pos)) {
            return super.getSwipeDirs(recyclerView, viewHolder);
        }
        return BLOCK_SWIPE;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        if (pos >= 0) {
            // removeItem only marks the row, so the same position still returns that Device on the
            // next line.
            adapter.removeItem(pos);
            listener.onSwipedSession(adapter.getSession(pos));
        }
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if(viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION){
            return;
        }
        // Paint the delete background in the area uncovered by the swipe
        View itemView = viewHolder.itemView;
        LinearLayout background = itemView.findViewById(R.id.linearlayout_itemsession_background);
        Drawable d = background.getBackground();
        // A left swipe gives a negative dX, so the strip runs from the slid edge to the row's
        // right edge; with right 1080 and dX -300 the drawable covers x 780 to 1080.
        d.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        d.draw(canvas);
        // The background is painted first so the row translated by super draws over it.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

}
