/*
 * Shows a dialog whose content is set through the nested Builder. The Builder creates one
 * instance, writes the activity and every content value straight into its private fields, and
 * build hands back that same instance. show adds it to the activity's fragment manager under the
 * stored tag, and onCreateView turns each field into a view, hiding the image, texts or buttons
 * that were never set. onSaveInstanceState and onCreate carry the image, title, message, cancel
 * text and tag across recreation. Both show and remove reach the fragment manager through the
 * activity the Builder stored.
 */
package com.ixnerex.whitelabel.commons.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.ixnerex.whitelabel.commons.databinding.WlDialogDespegarBinding

/**
 * Brand dialog with an image, title, message and up to two buttons, built with [Builder]. Parts
 * left unset are hidden. The buttons run their actions without closing the dialog, except a cancel
 * button without an action, which dismisses it.
 */
class DespegarDialog : DialogFragment() {

    /**
     * Only the Builder sets this, and it is not written to the bundle; while it is null, show and
     * remove do nothing.
     */
    private var fragmentActivity: FragmentActivity? = null
    @DrawableRes
    private var imageResId: Int? = null
    private var title: String? = null
    private var message: String? = null
    private var positiveBtnText: String? = null
    private var positiveBtnAction: (() -> Unit)? = null
    private var cancelBtnText: String? = null
    private var cancelBtnAction: (() -> Unit)? = null
    private var despegarDialogTag: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme, and STYLE_NO_TITLE drops the window title, so
        // the layout's own title view is the only one shown.
        setStyle(STYLE_NO_TITLE, 0)
        // The button actions can't be saved: a recreated dialog has no positive button, and its
        // cancel button only dismisses it.
        savedInstanceState?.let { state ->
            imageResId = if (state.containsKey("imageResId")) state.getInt("imageResId") else null
            title = state.getString("title")
            message = state.getString("message")
            cancelBtnText = state.getString("cancelBtnText")
            despegarDialogTag = state.getString("despegarDialogTag")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imageResId?.let { outState.putInt("imageResId", it) }
        outState.putString("title", title)
        outState.putString("message", message)
        outState.putString("cancelBtnText", cancelBtnText)
        outState.putString("despegarDialogTag", despegarDialogTag)
    }

    /**
     * Each part set through the Builder fills its view, and each unset part's view is set to GONE,
     * so the layout closes up around what remains.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = WlDialogDespegarBinding.inflate(inflater, container, false)
        // The local copy lets the nullable var be smart-cast to Int for setImageResource.
        val imageResId = imageResId
        if (imageResId != null) {
            binding.imageView.setImageResource(imageResId)
        } else {
            binding.imageView.visibility = View.GONE
        }
        setText(binding.title, title)
        setText(binding.body, message)
        setPositiveButton(binding.positiveBtn)
        setCancelButton(binding.cancelBtn)
        return binding.root
    }

    private fun setText(textView: TextView, text: String?) {
        if (text != null) {
            textView.text = text
        } else {
            textView.visibility = View.GONE
        }
    }

    private fun setPositiveButton(button: Button) {
        // The button is shown only when it has text. With text but no action it stays visible but
        // gets no click listener.
        positiveBtnText?.let { btnText ->
            button.text = btnText
            positiveBtnAction?.let { action ->
                button.setOnClickListener(PositiveButtonActionListener(action, btnText, this))
            }
        } ?: run { button.visibility = View.GONE }
    }

    private fun setCancelButton(button: Button) {
        // The cancel button is shown whenever it has text, and that is the only button text saved
        // in the bundle.
        cancelBtnText?.let { btnText ->
            button.text = btnText
            val action = cancelBtnAction
            if (action != null) {
                button.setOnClickListener(CancelButtonActionListener(action, btnText, this))
            } else {
                button.setOnClickListener(CancelButtonDismissListener(btnText, this))
            }
        } ?: run { button.visibility = View.GONE }
    }

    /**
     * Uses the stored tag, which may be null.
     */
    fun show() {
        fragmentActivity?.let { show(it.supportFragmentManager, despegarDialogTag) }
    }

    /**
     * Dismisses whichever dialog is shown under this dialog's tag.
     */
    fun remove() {
        // dismissAllowingStateLoss also works after the activity has saved its state, where plain
        // dismiss would throw.
        val dialog = fragmentActivity?.supportFragmentManager?.findFragmentByTag(despegarDialogTag)
        (dialog as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /**
     * Each Builder owns exactly one dialog, created when the Builder is constructed; the setters
     * write into it and build returns it, so calling build twice gives the same instance.
     */
    class Builder(private val fragmentActivity: FragmentActivity) {
        private val dialog = DespegarDialog().also { it.fragmentActivity = fragmentActivity }

        fun setImageResource(@DrawableRes imageResId: Int) = apply { dialog.imageResId = imageResId }

        fun setTitle(title: String?) = apply { dialog.title = title }

        fun setMessage(message: String?) = apply { dialog.message = message }

        /**
         * Sets DialogFragment's own isCancelable, which covers the back press and touches outside
         * the dialog.
         */
        fun setCancelable(cancelable: Boolean) = apply { dialog.isCancelable = cancelable }

        fun setPositiveBtnText(text: String?) = apply { dialog.positiveBtnText = text }

        fun setPositiveBtnAction(action: () -> Unit) = apply { dialog.positiveBtnAction = action }

        fun setCancelBtnText(text: String?) = apply { dialog.cancelBtnText = text }

        fun setCancelBtnAction(action: () -> Unit) = apply { dialog.cancelBtnAction = action }

        fun setDespegarDialogTag(tag: String?) = apply { dialog.despegarDialogTag = tag }

        fun build(): DespegarDialog = dialog
    }
}
