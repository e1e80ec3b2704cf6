/*
 * A badge-style view built from an inflated layout with a text label and one optional left icon,
 * whose background, text color and icon tint come from an integer style. The constructor sets text
 * and drawable from XML attributes first and applies the style last. setStyle stores the style and
 * tints the icon view, and setIconUrl reuses the stored style when it tints a loaded image. The
 * public setStyle takes the enum and passes its ordinal to the private integer overload.
 */
package com.ixnerex.whitelabel.uicommon.component.eva

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.databinding.WlEvaDriverBinding

class UiEvaDriver : LinearLayout {

    /**
     * Null until setStyle runs, and setIconUrl falls back to DEFAULT while it is null. The
     * constructor always calls setStyle, so after construction it holds a value.
     */
    private var styleType: Int? = null
    private lateinit var binding: WlEvaDriverBinding

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        // Inflated first, since every step below writes into binding's views.
        binding = WlEvaDriverBinding.inflate(LayoutInflater.from(context), this, true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.UiEvaDriver)

        binding.driverText.text = array.getString(R.styleable.UiEvaDriver_driverText)
        // The drawable is set before setStyle, which then tints the icon view, so an icon from XML
        // ends up colored for the XML style.
        setDrawable(array.getDrawable(R.styleable.UiEvaDriver_uiEvaDriverIcon))
        // Without a style attribute DEFAULT is used, which gives the default background and white
        // text and tint.
        setStyle(array.getInteger(R.styleable.UiEvaDriver_uiEvaDriverStyle, DriverType.DEFAULT.ordinal))

        array.recycle()
    }

    fun setText(text: String?) {
        binding.driverText.text = text
    }

    /**
     * A null icon hides the icon view with GONE so it takes no space. This setter applies no tint
     * of its own.
     */
    fun setDrawable(icon: Drawable?) {
        binding.uiDriverLeftIcon.apply {
            if (icon == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                this.setImageDrawable(icon)
            }
        }
    }

    /**
     * A null url hides the icon. Otherwise the image is loaded and tinted with the stored style;
     * for example, BENEFITS gives success 900.
     */
    fun setIconUrl(url: String?) {
        if (url != null) {
            binding.uiDriverLeftIcon.apply {
                loadImage(url)
                setColorIcon(this, styleType ?: DriverType.DEFAULT.ordinal)
                visibility = View.VISIBLE
            }
        } else {
            binding.uiDriverLeftIcon.visibility = View.GONE
        }
    }

    fun setStyle(driverStyle: DriverType) {
        setStyle(driverStyle.ordinal)
    }

    /**
     * Stores the style first, so later setIconUrl calls tint with it. Any ordinal outside the
     * listed cases gets the default background and white text and tint.
     */
    private fun setStyle(@DriverType.DriverTypes driverStyle: Int) {
        styleType = driverStyle
        background = ContextCompat.getDrawable(
            context, when(driverStyle) {
                DriverType.SUCCESS.ordinal -> R.drawable.driver_success
                DriverType.INFORMATION.ordinal -> R.drawable.driver_information
                DriverType.WARNING.ordinal -> R.drawable.driver_warning
                DriverType.ERROR.ordinal -> R.drawable.driver_error
                DriverType.DEFAULT.ordinal -> R.drawable.driver_default
                DriverType.DEFAULT_SECONDARY.ordinal -> R.drawable.driver_default_secondary
                DriverType.BENEFITS.ordinal -> R.drawable.driver_benefits
                DriverType.URGENT.ordinal -> R.drawable.driver_urgent
                DriverType.NEW.ordinal -> R.drawable.driver_news
                DriverType.NEW_LIGHTEN.ordinal -> R.drawable.driver_news_lighten
                DriverType.LOYALTY.ordinal -> R.drawable.driver_loyalty
                DriverType.UNBEATABLE.ordinal -> R.drawable.driver_unbeatable
                DriverType.PRE_TRIP.ordinal -> R.drawable.driver_pre_trip
                else -> R.drawable.driver_default
            }
        )
        // Most styles use white, and only DEFAULT_SECONDARY, BENEFITS, URGENT, NEW_LIGHTEN and
        // UNBEATABLE get a darker or brand color. The same table is repeated in setColorIcon, so
        // both must change together for text and icon to stay matched.
        val colorForStyle = when (driverStyle) {
            DriverType.SUCCESS.ordinal -> android.R.color.white
            DriverType.INFORMATION.ordinal -> android.R.color.white
            DriverType.WARNING.ordinal -> android.R.color.white
            DriverType.ERROR.ordinal -> android.R.color.white
            DriverType.DEFAULT.ordinal -> android.R.color.white
            DriverType.NEW.ordinal -> android.R.color.white
            DriverType.LOYALTY.ordinal -> android.R.color.white
            DriverType.PRE_TRIP.ordinal -> android.R.color.white
            DriverType.DEFAULT_SECONDARY.ordinal -> R.color.neutrals_neutral_800
            DriverType.BENEFITS.ordinal -> R.color.success_900
            DriverType.URGENT.ordinal -> R.color.error_900
            DriverType.NEW_LIGHTEN.ordinal -> R.color.primary_900
            DriverType.UNBEATABLE.ordinal -> R.color.unbeatable_primary_500
            else -> android.R.color.white
        }
        binding.driverText.setTextColor(ContextCompat.getColor(context, colorForStyle))

        // The icon view is tinted here even when it is hidden or holds no image.
        binding.uiDriverLeftIcon.apply {
            setColorIcon(this, driverStyle)
        }
    }

    /**
     * Applies the tint as the view's color filter, using the same style-to-color table as the
     * text.
     */
    private fun setColorIcon(imageView: ImageView, @DriverType.DriverTypes driverStyle: Int) {
        val colorForStyle = when (driverStyle) {
            DriverType.SUCCESS.ordinal -> android.R.color.white
            DriverType.INFORMATION.ordinal -> android.R.color.white
            DriverType.WARNING.ordinal -> android.R.color.white
            DriverType.ERROR.ordinal -> android.R.color.white
            DriverType.DEFAULT.ordinal -> android.R.color.white
            DriverType.NEW.ordinal -> android.R.color.white
            DriverType.LOYALTY.ordinal -> android.R.color.white
            DriverType.PRE_TRIP.ordinal -> android.R.color.white
            DriverType.DEFAULT_SECONDARY.ordinal -> R.color.neutrals_neutral_800
            DriverType.BENEFITS.ordinal -> R.color.success_900
            DriverType.URGENT.ordinal -> R.color.error_900
            DriverType.NEW_LIGHTEN.ordinal -> R.color.primary_900
            DriverType.UNBEATABLE.ordinal -> R.color.unbeatable_primary_500
            else -> android.R.color.white
        }

        imageView.setColorFilter(ContextCompat.getColor(context, colorForStyle))
    }
}
