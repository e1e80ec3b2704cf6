/*
 * Provides binding helpers shared by configurable-list view types. The text binders resolve an
 * item's title or body through the application's string resolver, show or hide the view, then
 * apply colour, size in sp and a bold or normal weight. The other helpers load images with an
 * optional tint and set margins, padding and click handling. Subclasses call them from their bind
 * step, one helper per view.
 */
package com.ixnerex.whitelabel.uicommon.viewtypes

import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.ui.recyclerview.AbstractRecyclerViewType
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.commons.utils.ImageLoader
import com.ixnerex.whitelabel.commons.utils.gone
import com.ixnerex.whitelabel.commons.utils.visible
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItem
import com.ixnerex.whitelabel.uicommon.interfaces.ConfigurableListItemClickListener

/**
 * V is the concrete ViewHolder type a subclass creates and binds.
 */
abstract class ConfigurableListBaseItemViewType<V : RecyclerView.ViewHolder> :
    AbstractRecyclerViewType<ConfigurableListItem, V>() {

    fun bindPrimaryText(
        textView: TextView,
        item: ConfigurableListItem,
    ) {
        item.title?.let {
            textView.visibility = View.VISIBLE
            textView.text = AbstractApplication
                .getInstance()
                .getApplicationServices()
                .stringResourcesResolver
                .resolveLocale(it)
        } ?: kotlin.run {
            textView.visibility = View.GONE
        }
        // The styles are applied even when the title is null, so a hidden view still carries the
        // item's colour and size.
        applyPrimaryStyles(textView, item)
    }

    fun applyPrimaryStyles(text: TextView, item: ConfigurableListItem) {
        text.setTextColor(item.getTextColor())
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize())

        // The else branch resets the weight to NORMAL because a recycled view may still be BOLD
        // from an earlier item.
        if (item.textBold()) {
            text.setTypeface(null, Typeface.BOLD)
        } else {
            text.setTypeface(null, Typeface.NORMAL)
        }
    }

    fun applySecondaryStyles(text: TextView, item: ConfigurableListItem) {
        text.setTextColor(item.getSecondaryTextColor())
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getSecondaryTextSize())

        if (item.secondaryTextBold()) {
            text.setTypeface(null, Typeface.BOLD)
        } else {
            text.setTypeface(null, Typeface.NORMAL)
        }
    }

    /**
     * Works like bindPrimaryText, but uses the body text and the body styles.
     */
    fun bindBodyText(
        textView: TextView,
        item: ConfigurableListItem,
    ) {
        item.body?.let {
            textView.visible()
            textView.text = AbstractApplication
                .getInstance()
                .getApplicationServices()
                .stringResourcesResolver
                .resolveLocale(it)
        } ?: kotlin.run {
            textView.gone()
        }
        applyBodyStyles(textView, item)
    }

    fun applyBodyStyles(text: TextView, item: ConfigurableListItem) {
        text.setTextColor(item.getBodyTextColor())
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getBodyTextSize())

        if (item.bodyTextBold()) {
            text.setTypeface(null, Typeface.BOLD)
        } else {
            text.setTypeface(null, Typeface.NORMAL)
        }
    }

    /**
     * Both side margins use the horizontal value, and top and bottom use the vertical value, each
     * converted from dp. For example, horizontal 16 and vertical 8 give left, top, right and
     * bottom margins of 16, 8, 16 and 8 dp in pixels.
     */
    private fun getLayoutParamsWithMargins(resources: Resources, item: ConfigurableListItem) =
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(
                AndroidUtils.dpToPixels(
                    resources,
                    item.getHorizontalMargin()
                ),
                AndroidUtils.dpToPixels(
                    resources,
                    item.getVerticalMargin()
                ),
                AndroidUtils.dpToPixels(
                    resources,
                    item.getHorizontalMargin()
                ),
                AndroidUtils.dpToPixels(
                    resources,
                    item.getVerticalMargin()
                )
            )

        }

    fun loadImage(imageView: ImageView, item: ConfigurableListItem) {
        // The Boolean third argument selects the tint overload below rather than the placeholder
        // and callback overload.
        loadImage(imageView, item.imageURL, item.hasTintColor(), item.getTintColor())
    }

    /**
     * With a url, it shows the view and loads the url. With only a placeholder, it loads an empty
     * url with that placeholder. With neither, it hides the view.
     */
    fun loadImage(
        imageView: ImageView,
        url: String?,
        placeholderUrl: String? = null,
        callbackImageDownload: ((isPlaceholder: Boolean, success: Boolean) -> Unit)? = null
    ) {
        url?.let {
            imageView.visible()
            ImageLoader.loadImage(url, imageView, placeholderUrl, callbackImageDownload)
        } ?: placeholderUrl?.let {
            // Only the placeholder is available; hide the view if it can't be loaded.
            ImageLoader.loadImage("", imageView, it) { placeholder, success ->
                callbackImageDownload?.invoke(placeholder, success)
                if (!success) imageView.gone()
            }
        } ?: kotlin.run {
            imageView.gone()
        }
    }

    fun loadImage(
        imageView: ImageView,
        url: String?,
        hasTintColor: Boolean = false,
        tintColor: Int? = null
    ) {
        // The explicit nulls can only match the placeholder overload, because hasTintColor is a
        // non-null Boolean. The tint is still applied even when a null url has just hidden the
        // view.
        loadImage(imageView, url, null, null)
        applyImageTintColor(imageView, hasTintColor, tintColor)
    }

    fun applyImageTintColor(
        imageView: ImageView,
        hasTintColor: Boolean = false,
        tintColor: Int? = null
    ) {
        // Without hasTintColor, any earlier filter is cleared. With it but a null colour, the
        // current filter is left as it is. SRC_ATOP paints the colour over the image's opaque
        // pixels.
        if (hasTintColor) {
            tintColor?.let {
                imageView.setColorFilter(it, PorterDuff.Mode.SRC_ATOP)
            }
        } else {
            imageView.clearColorFilter()
        }
    }

    fun applyMargins(background: View, item: ConfigurableListItem) {
        // Replaces the view's layout params with new LinearLayout params built from the item's
        // margins.
        background.layoutParams = getLayoutParamsWithMargins(background.resources, item)
    }

    fun applyPaddings(view: View, item: ConfigurableListItem) {
        // The internal margins become padding: the horizontal value on left and right, the
        // vertical value on top and bottom, converted from dp.
        view.setPadding(
            AndroidUtils.dpToPixels(view.resources, item.getInternalHorizontalMargin()),
            AndroidUtils.dpToPixels(view.resources, item.getInternalVerticalMargin()),
            AndroidUtils.dpToPixels(view.resources, item.getInternalHorizontalMargin()),
            AndroidUtils.dpToPixels(view.resources, item.getInternalVerticalMargin())
        )
    }

    fun setClickListener(
        background: View,
        item: ConfigurableListItem,
        clickListener: ConfigurableListItemClickListener
    ) {
        with(background) {
            // The view responds only when the item has an actionType. isClickable is then reset
            // because setOnClickListener marks a view clickable even when given null.
            item.actionType?.let {
                setOnClickListener { clickListener.onActionItemClick(item) }
            } ?: kotlin.run {
                setOnClickListener(null)
                isClickable = false
            }
        }
    }
}
