/*
 * Adapts a fixed item list to RecyclerView by mapping each item to the index of the first view
 * type whose key matches it. That index is the integer view type RecyclerView passes back to
 * create and bind holders. The value -1 means no type matched and yields an empty holder.
 */
package com.ixnerex.whitelabel.commons.ui.recyclerview

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixnerex.whitelabel.commons.viewtypes.EmptyViewType

class RecyclerAdapter(
        private val items: List<RecyclerViewItem> = emptyList(),
        private val recyclerViewTypes: List<AbstractRecyclerViewType<out RecyclerViewItem, out RecyclerView.ViewHolder>> = emptyList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only in onAttachedToRecyclerView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private val emptyViewType = EmptyViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        //If overridden method getItemViewType returned a negative number we create and return an EmptyViewType
        if (viewType < 0) {
            return emptyViewType.createViewHolder(context, parent)
        }
        val recyclerViewType = getRecyclerViewType(viewType)
        return recyclerViewType.createViewHolder(context, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder.itemViewType >= 0) {
            // A non-negative view type is an index into recyclerViewTypes, so the type that
            // matched in getItemViewType also binds the item. Empty holders get no binding.
            getRecyclerViewType(holder.itemViewType).onBindViewHolder(items[position], holder)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @Suppress("UNCHECKED_CAST")
    override fun getItemViewType(position: Int): Int {

        // Scans in list order, so when two types share a key the earlier one wins. For example,
        // types [A, B] and an item keyed like B give 1.
        recyclerViewTypes.forEachIndexed { index, recyclerViewType ->

            if ((recyclerViewType as AbstractRecyclerViewType<RecyclerViewItem, RecyclerView.ViewHolder>).matchViewType(items[position])) {

                return index
            }
        }
        return -1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        context = recyclerView.context
    }

    @Suppress("UNCHECKED_CAST")
    private fun getRecyclerViewType(viewType: Int): AbstractRecyclerViewType<RecyclerViewItem, RecyclerView.ViewHolder> {

        return recyclerViewTypes[viewType] as AbstractRecyclerViewType<RecyclerViewItem, RecyclerView.ViewHolder>
    }
}
