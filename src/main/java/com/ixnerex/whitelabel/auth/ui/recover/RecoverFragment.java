/*
 * Base of the recover screens: the subclass supplies the title resource, the description and the
 * FinishListener for the request. onViewCreated fills in the texts and wires the send button. A
 * press checks the email and logs a breadcrumb with currentFlow. It then shows the loading layout
 * and hands the email and the subclass's listener to the activity. The loading layout and email
 * field are protected so the subclass's listener can hide the loading layout or read the field.
 */
package com.ixnerex.whitelabel.auth.ui.recover;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.common.FlowState;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.ui.views.LoadingLayout;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

/**
 * Base of the recover screens: a title, a description, an email field and a send button. The
 * subclass gives the texts and what to do when sending fails; the hosting activity, which must
 * implement EventListener, sends the request.
 */
public abstract class RecoverFragment extends Fragment {

    /**
     * Never assigned here; a subclass sets it. String.valueOf turns a null into the text "null" in
     * the breadcrumb.
     */
    protected FlowState currentFlow;
    protected EditText emailView;
    protected LoadingLayout loadingLayout;

    private EventListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement EventListener makes this cast throw ClassCastException on
        // attach.
        listener = (EventListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ath_fragment_recover, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = view.findViewById(R.id.loadinglayout_recover);
        emailView = view.findViewById(R.id.edittext_recover_email);
        ((TextView) view.findViewById(R.id.textview_recover_title)).setText(getTitleResourceId());
        ((TextView) view.findViewById(R.id.textview_recover_description)).setText(getDescription());
        // The loading layout is hidden until a valid send is made.
        loadingLayout.hide();

        view.findViewById(R.id.button_recover_send).setOnClickListener(v -> {
            String email = emailView.getText().toString().trim();
            // An invalid email shows the field error and sends nothing, so the loading layout
            // stays hidden.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                emailView.setError(getString(R.string.ath_error_invalid_email));
                return;
            }
            NewRelicNotifier.get().trackBreadcrumb(this, String.valueOf(currentFlow), "Send pressed in flow %s", currentFlow);
            // Without a listener nothing is sent and the loading layout is not shown, so the
            // screen cannot get stuck loading.
            if (listener != null) {
                loadingLayout.show();
                // finishListenerBehavior is called again on each press, and whatever it returns
                // decides how success and failure end.
                listener.onSendPress(email, finishListenerBehavior());
            }
        });
    }

    /**
     * Boxed Integer; it is unboxed to a string resource id when passed to setText.
     */
    protected abstract Integer getTitleResourceId();

    protected abstract String getDescription();

    protected abstract ServiceUtils.FinishListener finishListenerBehavior();

    public interface EventListener {
        void onSendPress(String email, ServiceUtils.FinishListener finishListener);
    }
}
