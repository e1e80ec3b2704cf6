/*
 * Takes its one argument through newInstance and reads it back in onViewCreated; a missing bundle
 * or name is allowed here and gives the anonymous title. The listener is held only between attach
 * and detach, and the close button reports to it.
 */
package com.ixnerex.whitelabel.auth.ui.finish;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixnerex.whitelabel.auth.R;

/**
 * Welcome shown after a magic link or an account confirmation logged the user in. The close
 * button goes to the hosting activity, which must implement FinishEventListener.
 */
public class SuccessLoginFragment extends Fragment {

    public static final String TAG = "SuccessLoginFragment";
    private static final String USER = "SuccessLoginFragment.USER";

    private FinishEventListener listener;

    public static SuccessLoginFragment newInstance(String user) {
        SuccessLoginFragment fragment = new SuccessLoginFragment();
        Bundle args = new Bundle();
        args.putString(USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without FinishEventListener fails here with a ClassCastException; onDetach clears
        // it again.
        listener = (FinishEventListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ath_fragment_success_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Unlike SuccessEmailFragment's requireArguments, a fragment made without arguments falls
        // back to a null user.
        String user = args != null ? args.getString(USER) : null;
        TextView title = view.findViewById(R.id.textview_successlogin_title);
        // With a user string the title resource is formatted with it as the argument; with null
        // the fixed anonymous title is used instead.
        title.setText(user != null ? getString(R.string.ath_textview_successloginfragment_title, user) : getString(R.string.ath_textview_successloginfragment_title_anonymous));
        view.findViewById(R.id.button_successlogin_close).setOnClickListener(v -> {
            // Does nothing once detached, since onDetach cleared the listener.
            if (listener != null) {
                listener.onCloseButtonPress();
            }
        });
    }
}
