/*
 * Backs a list of device sessions and tracks which of them are pending deletion. A swipe calls
 * removeItem, which keeps the session in the list but binds it with only its background visible.
 * deleteSession then drops the session from both lists, while addItem returns it to normal
 * display. Membership checks in both lists rely on Device equality through contains, indexOf and
 * remove.
 */
package com.ixnerex.whitelabel.auth.ui.sessions;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.model.Device;
import com.ixnerex.whitelabel.auth.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionViewHolder> {

    private Context context;
    private List<Device> sessions;
    /**
     * Sessions that were swiped but not yet removed; each one is still present in sessions as
     * well.
     */
    private List<Device> deleting;
    private android.os.Handler handler;

    public SessionAdapter(Context context, List<Device> sessions) {
        this.context = context;
        this.sessions = sessions;
        this.deleting = new ArrayList<>();
        this.handler = new Handler();
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ath_item_session, viewGroup, false);
        return new SessionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SessionViewHolder holder, int position) {
        Device session = sessions.get(position);

        // Pending rows show only the background layer, and their text is not rebound because the
        // foreground is hidden.
        if (deleting.contains(session)) {
            holder.background.setVisibility(View.VISIBLE);
            holder.foreground.setVisibility(View.INVISIBLE);
        } else {
            holder.background.setVisibility(View.INVISIBLE);
            holder.foreground.setVisibility(View.VISIBLE);
            holder.host.setText(session.name);
            holder.date.setText(context.getString(R.string.ath_textview_itemsession_date, DateUtils.format(session.lastUsedDate)));
        }
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    /**
     * Used by the swipe callback to block a second swipe on a row that is already pending.
     */
    public boolean isDeleting(int position) {
        return this.deleting.contains(this.sessions.get(position));
    }

    public void removeItem(int position) {
        Device session = this.sessions.get(position);
        // Repeated swipes on the same row are ignored, so a session is never queued twice.
        if (deleting.contains(session)) return;
        this.deleting.add(session);
        // Rebinding switches the row to its background-only state.
        this.notifyItemChanged(position);
    }

    public void deleteSession(Device session) {
        // The position is taken before removal so that notifyItemRemoved points at the old slot;
        // an absent session gives -1 but then skips the notify below.
        int position = this.sessions.indexOf(session);
        if (deleting.contains(session)) {
            this.deleting.remove(session);
        }

        if (sessions.contains(session)) {
            this.sessions.remove(session);
            this.notifyItemRemoved(position);
        }
    }

    public Device getSession(int position) {
        return sessions.get(position);
    }

    public void addItem(Device session) {
        if (deleting.contains(session)) {
            this.deleting.remove(session);
        }

        // Prevents a duplicate when the session was only marked pending: a restored session keeps
        // its slot, and a new one is appended at the end.
        if (!sessions.contains(session)) {
            this.sessions.add(session);
        }

        // A full refresh is used because the item may have changed state or been appended.
        notifyDataSetChanged();
    }

    static class SessionViewHolder extends RecyclerView.ViewHolder {

        LinearLayout foreground;
        LinearLayout background;
        TextView host;
        TextView date;

        SessionViewHolder(View itemView) {
            super(itemView);
            foreground = (LinearLayout) itemView.findViewById(R.id.linearlayout_itemsession_foreground);
            background = (LinearLayout) itemView.findViewById(R.id.linearlayout_itemsession_background);
            host = (TextView) itemView.findViewById(R.id.textview_itemsession_host);
            date = (TextView) itemView.findViewById(R.id.textview_itemsession_date);
        }
    }
}
