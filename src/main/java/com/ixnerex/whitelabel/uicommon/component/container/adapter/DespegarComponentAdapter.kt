/*
 * Base RecyclerView adapter that builds its item list once, at construction, from the given
 * components. It drops entries that don't suit the current connectivity and, when a subclass
 * allows, entries whose type string doesn't resolve to a ComponentType. Subclasses create and bind
 * holders; the base maps positions to the filtered list and reports each item's layout ordinal as
 * its view type.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.enums.ComponentType
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Availability
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheck
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheckImpl

abstract class DespegarComponentAdapter(
    private val context: Context,
    private val connectionCheck: ConnectionCheck = ConnectionCheckImpl,
    components: List<DespegarComponent>,
) : RecyclerView.Adapter<BaseViewHolder<DespegarComponent, *>>() {
    /**
     * Filled only by changeDataSet during init. Positions from RecyclerView index straight into
     * it, and getItemCount reports its size.
     */
    protected val componentList = mutableListOf<DespegarComponent>()

    init {
        // Runs from the base constructor, so checkComponentType overrides are called before
        // subclass properties are set and must not read them; the shown overrides all return
        // constants.
        changeDataSet(components)
    }

    /**
     * When true, the filter drops any component whose type fromType can't resolve, whatever its
     * availability.
     */
    open fun checkComponentType() = true

    override fun onBindViewHolder(
        holder: BaseViewHolder<DespegarComponent, *>,
        position: Int
    ) {
        onBindView(holder, componentList[position], position)
    }

    abstract fun onBindView(
        holder: BaseViewHolder<DespegarComponent, *>,
        component: DespegarComponent,
        position: Int
    )

    override fun getItemCount(): Int = componentList.size

    override fun getItemViewType(position: Int): Int {
        val componentLayout = componentList[position].layout
        // A missing layout gives view type -1, which the subclasses' when expressions send to
        // their default holder.
        return componentLayout?.ordinal ?: -1
    }

    // Keeps only components available in the current connectivity state and, if checked, of a known type
    private fun changeDataSet(components: List<DespegarComponent>) {
        componentList.clear()
        componentList.addAll(
            components.filterNot {
                when (it.available) {
                    Availability.ALWAYS -> checkComponentType() && ComponentType.fromType(it.type) == null
                    // Connectivity is read per component while the list is built. For example,
                    // with no connection an ONLINE item is dropped whatever its type, while
                    // OFFLINE items are kept unless the type check removes them. Nothing filters
                    // the list again when connectivity changes later.
                    Availability.ONLINE -> !connectionCheck.isInternetAvailable(context) || (checkComponentType() && ComponentType.fromType(it.type) == null)
                    Availability.OFFLINE -> connectionCheck.isInternetAvailable(context) || (checkComponentType() && ComponentType.fromType(it.type) == null)
                }
            }
        )
    }
}
