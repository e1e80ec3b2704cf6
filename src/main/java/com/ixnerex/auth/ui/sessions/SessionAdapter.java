/*
 * Backs the list of signed-in devices with a two-step removal. A swiped row is first marked
 * pending, which swaps its visible content for the background layer. Only a later call removes it
 * from the list or puts it back. The pending set and the session list are separate lists compared
 * with Device equality, so each step must receive the same or an equal Device.
 */
package com.ixnerex.auth.ui.sessions;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.auth.R;
import com.ixnerex.auth.model.Device;
import com.ixnerex.auth.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionViewHolder> {

    private Context context;
    /**
     * The list passed in is kept by reference, so removals and additions here change the caller's
     * list too.
     */
    private List<Device> sessions;
    /**
     * Sessions marked for removal but still in the list; their rows show only the background
     * layer.
     */
    private List<Device> deleting;
    private Handler handler;

    public SessionAdapter(Context context, List<Device> sessions) {
        this.context = context;
        this.sessions = sessions;
        this.deleting = new ArrayList<>();
        this.handler = new Handler();
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ath_item_session, parent, false);
        return new SessionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        Device session = sessions.get(position);
        // Pending rows skip text binding because their foreground is hidden.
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

    public boolean isDeleting(int position) {
        return deleting.contains(sessions.get(position));
    }

    /**
     * Marks the row pending without moving it; marking an already pending row is ignored, so no
     * redundant redraw is requested.
     */
    public void removeItem(int position) {
        Device session = sessions.get(position);
        if (deleting.contains(session)) {
            return;
        }
        deleting.add(session);
        notifyItemChanged(position);
    }

    public void deleteSession(Device session) {
        // The index is taken before removal because notifyItemRemoved needs the old position; an
        // absent session gives -1 but then is never notified.
        int position = sessions.indexOf(session);
        if (deleting.contains(session)) {
            deleting.remove(session);
        }
        if (sessions.contains(session)) {
            sessions.remove(session);
            notifyItemRemoved(position);
        }
    }

    public Device getSession(int position) {
        return sessions.get(position);
    }

    /**
     * Clears a pending mark or appends a missing session at the end; the full refresh redraws
     * every row because positions may have changed.
     */
    public void addItem(Device session) {
        if (deleting.contains(session)) {
            deleting.remove(session);
        }
        if (!sessions.contains(session)) {
            sessions.add(session);
        }
        notifyDataSetChanged();
    }

    static class SessionViewHolder extends RecyclerView.ViewHolder {

        LinearLayout foreground;
        LinearLayout background;
        TextView host;
        TextView date;

        SessionViewHolder(View view) {
            super(view);
            foreground = (LinearLayout) view.findViewById(R.id.linearlayout_itemsession_foreground);
            background = (LinearLayout) view.findViewById(R.id.linearlayout_itemsession_background);
            host =  (TextView) view.findViewById(R.id.textview_itemsession_host);
            date =  (TextView) view.findViewById(R.id.textview_itemsession_date);
        }
    }

}
