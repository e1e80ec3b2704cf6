/*
 * Describes one kind of row: a string key, holder creation and binding. An item belongs to this
 * type when its own key equals getViewType.
 */
package com.ixnerex.whitelabel.commons.ui.recyclerview

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractRecyclerViewType<I : RecyclerViewItem, V : RecyclerView.ViewHolder> {

    abstract fun getViewType(): String

    abstract fun onBindViewHolder(item: I, holder: V)

    abstract fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder

    fun matchViewType(item: I): Boolean = (item.getItemViewType() == getViewType())
}
