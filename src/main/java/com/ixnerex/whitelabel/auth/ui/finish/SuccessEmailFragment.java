/*
 * newInstance stores the address and finish type in the arguments, so they survive the fragment
 * being recreated; onViewCreated reads them back to fill the texts, and the listener is held only
 * between attach and detach.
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
 * Tells the user that an email was sent (to recover the password or to confirm the account) and to
 * which address. The texts come from the finish type; the close button goes to the hosting
 * activity, which must implement FinishEventListener.
 */
public class SuccessEmailFragment extends Fragment {

    public static final String TAG = "SuccessEmailFragment";
    /**
     * Keys carry the class name so they cannot clash with other keys in the same Bundle.
     */
    private static final String USER = "SuccessEmailFragment.USER";
    private static final String FINISH_TYPE = "SuccessEmailFragment.FINISH_TYPE";

    private FinishEventListener listener;

    public static SuccessEmailFragment newInstance(String user, FinishFlowActivity.FinishType finishType) {
        SuccessEmailFragment fragment = new SuccessEmailFragment();
        Bundle args = new Bundle();
        args.putString(USER, user);
        // The finish type is stored as a Serializable and cast back on read.
        args.putSerializable(FINISH_TYPE, finishType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without FinishEventListener fails here with a ClassCastException; onDetach clears
        // the field again.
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
        return inflater.inflate(R.layout.ath_fragment_success_email, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws for a fragment made without arguments, and the finish type must
        // not be null, since its resource ids are read unchecked.
        Bundle args = requireArguments();
        String user = args.getString(USER);
        FinishFlowActivity.FinishType finishType = (FinishFlowActivity.FinishType) args.getSerializable(FINISH_TYPE);

        ((TextView) view.findViewById(R.id.textview_successemail_title)).setText(finishType.titleResourceId);
        ((TextView) view.findViewById(R.id.textview_successemail_description)).setText(finishType.descriptionResourceId);
        TextView email = view.findViewById(R.id.textview_successemail_email);
        email.setText(user);
        // A null address hides the line instead of showing it empty; title and description still
        // show.
        email.setVisibility(user != null ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.button_successemail_close).setOnClickListener(v -> {
            // The press is dropped once the fragment is detached.
            if (listener != null) {
                listener.onCloseButtonPress();
            }
        });
    }
}
