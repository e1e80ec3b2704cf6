/*
 * Supplies a placeholder RecyclerView row that shows a fixed empty layout and takes no data from
 * its item, so any RecyclerViewItem can be shown with this view type.
 */
package com.ixnerex.whitelabel.commons.viewtypes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.commons.databinding.WlEmptyViewTypeBinding
import com.ixnerex.whitelabel.commons.ui.recyclerview.AbstractRecyclerViewType
import com.ixnerex.whitelabel.commons.ui.recyclerview.RecyclerViewItem

class EmptyViewType : AbstractRecyclerViewType<RecyclerViewItem, EmptyViewType.EmptyHolder>() {

    override fun getViewType(): String {
        return "Empty"
    }

    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        // Passing the parent gives the inflated root its layout params, and attachToRoot is false
        // because RecyclerView adds the row to the parent itself.
        val binding = WlEmptyViewTypeBinding.inflate(LayoutInflater.from(context), parent, false)
        return EmptyHolder(binding)
    }

    override fun onBindViewHolder(item: RecyclerViewItem, holder: EmptyHolder) {
        // Empty placeholder row: nothing to bind
    }

    /**
     * Only keeps the binding.
     */
    inner class EmptyHolder(val binding: WlEmptyViewTypeBinding) : RecyclerView.ViewHolder(binding.root)
}
