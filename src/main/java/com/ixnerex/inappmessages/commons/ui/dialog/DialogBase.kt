/*
 * Gives in-app message dialogs a single lifecycle. onCreateView takes the binding from
 * getBindingClass and returns its root. onViewCreated hooks the swipe gesture, then calls
 * customizeDialog and then setClickListeners, so both can use binding. onStart styles the window.
 * Every close path, whether a swipe reported through DialogGesture or a cancel, ends in
 * onCloseEvent.
 */
package com.ixnerex.inappmessages.commons.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.ixnerex.inappmessages.commons.ui.gesture.DialogGesture

/**
 * Base of the in-app message dialogs. It inflates the subclass's binding, places the window at the
 * subclass's gravity with its animation style, lets a dialog at the top or bottom edge be swiped
 * away, and then lets the subclass fill its views and set its listeners.
 */
internal abstract class DialogBase<T : DialogBase<T, B>, B : ViewBinding> : DialogFragment() {

    /**
     * lateinit: set in onCreateView, so reading it before the view exists throws an
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: B

    abstract fun getDialogTag(): String

    /**
     * Must return a binding whose root becomes the dialog's content; it is called each time the
     * view is created.
     */
    abstract fun getBindingClass(): B

    abstract fun getGravity(): Int

    /**
     * The style holding the window's enter and exit animations.
     */
    abstract fun getStyle(): Int

    abstract fun customizeDialog()

    abstract fun onCloseEvent()

    abstract fun setClickListeners()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = getBindingClass()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dialog is null when the fragment is not shown as a dialog, and then no gesture is set.
        dialog?.let { DialogGesture.allowGesture(it, view, getGravity()) { onCloseEvent() } }
        customizeDialog()
        setClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Applied each time the dialog starts. The transparent background lets the layout draw its
        // own shape, and full width with wrapped height places the content at the gravity's edge.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(getGravity())
            setWindowAnimations(getStyle())
        }
    }

    /**
     * Back or a touch outside closes the dialog as its close action does.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCloseEvent()
    }

    open fun show(manager: FragmentManager) {
        // Uses the subclass's tag, so callers need no tag of their own.
        show(manager, getDialogTag())
    }
}
