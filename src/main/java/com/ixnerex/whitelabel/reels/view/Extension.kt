/*
 * View helpers for the reels screens: one sets a toolbar up as the action bar with a back arrow,
 * the other finds a ViewPager2 page holder.
 */
package com.ixnerex.whitelabel.reels.view

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixnerex.whitelabel.commons.domain.AbstractActivity
import com.ixnerex.whitelabel.reels.R

fun AbstractActivity.setupToolbar(toolbar: Toolbar) {
    setSupportActionBar(toolbar)
    supportActionBar?.apply {
        setDisplayHomeAsUpEnabled(true)
        setDisplayShowHomeEnabled(true)
        setDisplayShowTitleEnabled(false)
        setHomeAsUpIndicator(R.drawable.ic_back)
    }
    // Tapping the navigation icon calls onBackPressed.
    toolbar.setNavigationOnClickListener { onBackPressed() }
}

fun ViewPager2.findViewHolderForAdapterPosition(position: Int): RecyclerView.ViewHolder? {
    // Expects a RecyclerView as first child; null if either cast fails or the page isn't laid out.
    return (getChildAt(0) as? RecyclerView)?.let { recyclerView ->
        (recyclerView.layoutManager as? LinearLayoutManager)?.findViewByPosition(
            position
        )?.let {
            recyclerView.findContainingViewHolder(it)
        }
    }
}
