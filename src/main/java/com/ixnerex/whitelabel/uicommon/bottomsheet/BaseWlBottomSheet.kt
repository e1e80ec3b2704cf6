/*
 * Base bottom sheet fragment that builds its content from a view binding supplied by a subclass,
 * and applies a window animation, a rounded background and a fixed dialog theme. It opens the
 * sheet fully expanded. onCreateView sets binding before calling innerInitView, so innerInitView
 * can use binding.
 */
package com.ixnerex.whitelabel.uicommon.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ixnerex.whitelabel.uicommon.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseWlBottomSheet<B : ViewBinding> : BottomSheetDialogFragment() {
    abstract fun innerInitView()
    abstract val viewBinding: B
    protected lateinit var binding: B

    private lateinit var dialog: BottomSheetDialog
    private lateinit var behavior: BottomSheetBehavior<*>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.window?.setWindowAnimations(R.style.ThemeDialogBottomAnimation)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // viewBinding is read once here. Until then binding is uninitialised, and any earlier
        // access throws.
        binding = viewBinding
        innerInitView()
        val baseView = binding.root
        baseView.setBackgroundResource(R.drawable.rounded_background);
        return baseView;
    }

    override fun getTheme(): Int {
        return R.style.NoBackgroundDialogTheme
    }

    override fun onStart() {
        super.onStart()
        // BottomSheetBehavior.from needs a view that carries the behavior, so the parent must be
        // the dialog's sheet container, which is in place by onStart.
        val bottomSheet = requireView().parent as View
        behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isHideable = true
        behavior.skipCollapsed = true
        // Sets an animated peek height of 2 px. Because skipCollapsed is set, dragging the sheet
        // down hides it instead of stopping at a collapsed state.
        behavior.setPeekHeight(2, true)
    }
}
