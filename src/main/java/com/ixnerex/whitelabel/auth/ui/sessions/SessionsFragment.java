/*
 * Lists the user's sessions. It reads the token, user, device and referrer from the arguments,
 * fetches the sessions once the view exists, and shows the current device's name and last use
 * above a list of the other devices. A swipe on a row reaches onSwipedSession through the item
 * callback and sends a logout request for that device. Success removes the row, while an HTTP
 * error or a failed call puts it back with a toast. Every network result comes back through
 * onUiThread, and the adapter is the shared state that the fetch creates and the swipe handlers
 * change.
 */
package com.ixnerex.whitelabel.auth.ui.sessions;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.exception.NoNetworkException;
import com.ixnerex.whitelabel.auth.model.Device;
import com.ixnerex.whitelabel.auth.model.LogoutRequest;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.response.SessionsResponse;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.ui.errors.ErrorDialogBuilder;
import com.ixnerex.whitelabel.auth.ui.views.LoadingLayout;
import com.ixnerex.whitelabel.auth.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's open sessions: this device on top, the other devices in a list. Swiping another
 * device's row closes its session; if closing fails the row comes back.
 */
public class SessionsFragment extends Fragment implements SessionItemCallback.Listener {

    public static final String TAG = "SessionsFragment";
    private static final String ACCESS_TOKEN = "SessionsFragment.ACCESS_TOKEN";
    private static final String USER_ID = "SessionsFragment.USER_ID";
    private static final String DEVICE_ID = "SessionsFragment.DEVICE_ID";
    private static final String REFERRER = "SessionsFragment.REFERRER";

    private String accessToken;
    private String userId;
    private String deviceId;
    private String referrer;

    private LoadingLayout loadingLayout;
    private TextView currentView;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private SessionAdapter adapter;

    /**
     * The values travel as arguments rather than fields, so they are kept when the system
     * recreates the fragment, and onCreateView reads them back.
     */
    public static SessionsFragment newInstance(String accessToken, String userId, String deviceId, String referrer) {
        SessionsFragment fragment = new SessionsFragment();
        Bundle args = new Bundle();
        args.putString(ACCESS_TOKEN, accessToken);
        args.putString(USER_ID, userId);
        args.putString(DEVICE_ID, deviceId);
        args.putString(REFERRER, referrer);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the four fields stay null, and onViewCreated then shows an empty list
        // without sending a request.
        Bundle args = getArguments();
        if (args != null) {
            accessToken = args.getString(ACCESS_TOKEN);
            userId = args.getString(USER_ID);
            deviceId = args.getString(DEVICE_ID);
            referrer = args.getString(REFERRER);
        }
        return inflater.inflate(R.layout.ath_fragment_sessions, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = view.findViewById(R.id.loadinglayout_sessions);
        currentView = view.findViewById(R.id.textview_sessions_current);
        emptyView = view.findViewById(R.id.textview_sessions_empty);
        recyclerView = view.findViewById(R.id.recyclerview_sessions);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Without a session there is nothing to ask for.
        if (accessToken == null) {
            showSessions(null, new ArrayList<>());
            return;
        }
        loadSessions();
    }

    private void loadSessions() {
        // The loading view stays up until showSessions or showError hides it.
        loadingLayout.show();
        LoginConnector.getSessions(deviceId, userId, accessToken, referrer).enqueue(new Callback<SessionsResponse>() {
            @Override
            public void onResponse(Call<SessionsResponse> call, Response<SessionsResponse> response) {
                final SessionsResponse body = response.body();
                // A 2xx answer with no body is handled like an HTTP error.
                if (response.isSuccessful() && body != null) {
                    // A missing others list becomes an empty one, and the fresh ArrayList means
                    // the adapter never holds the response's own list.
                    onUiThread(() -> showSessions(body.current, body.others != null ? new ArrayList<>(body.others) : new ArrayList<>()));
                } else {
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Get sessions failed with status %s", response.code());
                    // There is no throwable here, so showError picks the generic dialog.
                    onUiThread(() -> showError(null));
                }
            }

            @Override
            public void onFailure(Call<SessionsResponse> call, final Throwable t) {
                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Get sessions failed. Exception message is %s", t.getMessage());
                onUiThread(() -> showError(t));
            }
        });
    }

    /**
     * Replaces the adapter on every call. The current device's line uses DateUtils.format, which
     * gives an empty text when lastUsedDate is null.
     */
    private void showSessions(Device current, List<Device> others) {
        loadingLayout.hide();
        if (current != null) {
            currentView.setVisibility(View.VISIBLE);
            currentView.setText(getString(R.string.ath_textview_sessions_current, current.name, DateUtils.format(current.lastUsedDate)));
        } else {
            currentView.setVisibility(View.GONE);
        }
        adapter = new SessionAdapter(requireContext(), others);
        recyclerView.setAdapter(adapter);
        // The swipe helper reports back to onSwipedSession, with this fragment as its listener.
        new ItemTouchHelper(new SessionItemCallback(this, adapter)).attachToRecyclerView(recyclerView);
        updateEmptyView();
    }

    private void showError(Throwable error) {
        loadingLayout.hide();
        updateEmptyView();
        // Only NoNetworkException gets the network dialog; HTTP errors (null) and any other
        // failure get the generic one.
        if (error instanceof NoNetworkException) {
            ErrorDialogBuilder.configureNetworkErrorDialog(requireActivity()).show();
        } else {
            ErrorDialogBuilder.configureErrorDialog(requireActivity()).show();
        }
    }

    private void updateEmptyView() {
        // Visible before any list arrives (adapter null, for example after a failed fetch) and
        // whenever the list is empty.
        emptyView.setVisibility(adapter == null || adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSwipedSession(final Device session) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Closing session of another device");
        LoginConnector.closeSession(accessToken, new LogoutRequest(session.id, userId), referrer).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    onUiThread(() -> {
                        // Example: with two other devices, closing both leaves zero rows, so
                        // updateEmptyView shows the empty text.
                        adapter.deleteSession(session);
                        updateEmptyView();
                    });
                } else {
                    // Non-2xx answers and transport failures both end in restoreSession.
                    onUiThread(() -> restoreSession(session));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                onUiThread(() -> restoreSession(session));
            }
        });
    }

    private void restoreSession(Device session) {
        // addItem puts the swiped device back into the adapter's list, and the toast reports that
        // closing failed.
        adapter.addItem(session);
        Toast.makeText(requireContext(), R.string.ath_toast_sessions_close_failure, Toast.LENGTH_LONG).show();
    }

    /**
     * Results are dropped when the fragment has no activity or the activity is finishing, so the
     * view and requireContext code never runs without a host.
     */
    private void onUiThread(Runnable action) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(action);
        }
    }
}
