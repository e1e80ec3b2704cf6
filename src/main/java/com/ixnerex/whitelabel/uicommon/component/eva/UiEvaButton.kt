/*
 * A pill-shaped button view built from an inflated layout with a text label and optional left and
 * right icons. Its background, text color, icon tint and padding follow an integer style and size
 * kept in two fields. The constructor reads both values from XML attributes before applying text,
 * icon and style, because setText reads sizeType and the icon setters read styleType when they
 * run. The public setters take the enums and pass their ordinals to private integer overloads, so
 * every comparison is against enum ordinals. setStyle rewrites the fields, background, text color
 * and padding together.
 */
package com.ixnerex.whitelabel.uicommon.component.eva

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.commons.utils.visible
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.component.enums.ButtonType
import com.ixnerex.whitelabel.uicommon.component.enums.IconPositionType
import com.ixnerex.whitelabel.uicommon.component.enums.SizeType
import com.ixnerex.whitelabel.uicommon.databinding.WlEvaButtonBinding
import com.ixnerex.whitelabel.utils.screeninfo.DpToPixelsConverter

class UiEvaButton : LinearLayout {

    /**
     * Both fields are stored as enum ordinals and start at the same defaults the XML reader uses,
     * so a view built without attributes behaves as MEDIUM and DEFAULT.
     */
    private var sizeType = SizeType.MEDIUM.ordinal
    private var styleType = ButtonType.DEFAULT.ordinal
    private lateinit var binding: WlEvaButtonBinding

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        // Inflating with attachToRoot true puts the layout's children directly under this
        // LinearLayout. It must happen before the setters below, since they all reach into
        // binding.
        binding = WlEvaButtonBinding.inflate(LayoutInflater.from(context), this, true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.UiEvaButton)

        // Size and style are read before any setter runs, because setText uses sizeType for
        // padding and the icon setters use styleType for tint.
        sizeType = array.getInteger(R.styleable.UiEvaButton_uiEvaButtonSize, SizeType.MEDIUM.ordinal)
        styleType = array.getInteger(R.styleable.UiEvaButton_uiEvaButtonStyle, ButtonType.DEFAULT.ordinal)

        this.setText(array.getString(R.styleable.UiEvaButton_uiEvaButtonText))
        // Without an icon-position attribute the icon goes on the right. A null drawable leaves
        // both icons untouched.
        setIconDrawable(array.getDrawable(R.styleable.UiEvaButton_uiEvaButtonIcon), array.getInteger(R.styleable.UiEvaButton_uiEvaButtonIconPosition, IconPositionType.RIGHT.ordinal))
        // setStyle runs last, so its padding call sets the padding the view ends up with after
        // construction.
        setStyle(styleType, sizeType)

        // The TypedArray is recycled only after every attribute has been read.
        array.recycle()
    }

    fun setText(text: String?) {
        if (text == null) {
            // With no text, padding depends on size: MEDIUM gives 5dp vertical and 13dp
            // horizontal, and any other size gives 8dp and 16dp. The label view is not touched in
            // this branch.
            updatePadding(if (sizeType == SizeType.MEDIUM.ordinal) 5f else 8f, if (sizeType == SizeType.MEDIUM.ordinal) 13f else 16f)
        } else {
            // Non-null text is written to the label and shown, and padding stays as the last
            // setStyle call left it.
            binding.uiEvaButtonText.apply {
                this.text = text
                visible()
            }
        }
    }

    fun setIconUrl(url: String?, iconPosition: IconPositionType = IconPositionType.RIGHT) {
        this.setIconUrl(url, iconPosition.ordinal)
    }

    /**
     * Any position other than LEFT, including null, puts the image on the right icon. A null url
     * does nothing, so an icon shown earlier stays as it was.
     */
    private fun setIconUrl(url: String?, iconPosition: Int? = IconPositionType.RIGHT.ordinal) {
        if (url != null) {
            when(iconPosition) {
                IconPositionType.RIGHT.ordinal -> {
                    binding.uiEvaButtonRightIcon.apply {
                        loadImage(url)
                        // The tint uses styleType as it stands at this call, and setStyle does not
                        // revisit the icon views.
                        setColorIcon(this, styleType)
                        visible()
                    }
                }
                IconPositionType.LEFT.ordinal -> {
                    binding.uiEvaButtonLeftIcon.apply {
                        loadImage(url)
                        setColorIcon(this, styleType)
                        visible()
                    }
                }
                else -> {
                    binding.uiEvaButtonRightIcon.apply {
                        loadImage(url)
                        setColorIcon(this, styleType)
                        visible()
                    }
                }
            }
        }
    }

    /**
     * Unlike setIconUrl, a position that is neither RIGHT nor LEFT is ignored here, and a null
     * drawable leaves both icons as they are.
     */
    fun setIconDrawable(icon: Drawable?, iconPosition: Int = IconPositionType.RIGHT.ordinal) {
        if (icon != null) {
            if (iconPosition == IconPositionType.RIGHT.ordinal) {
                binding.uiEvaButtonRightIcon.apply {
                    setImageDrawable(icon)
                    setColorIcon(this, styleType)
                    visible()
                }
            } else if (iconPosition == IconPositionType.LEFT.ordinal){
                binding.uiEvaButtonLeftIcon.apply {
                    setImageDrawable(icon)
                    setColorIcon(this, styleType)
                    visible()
                }
            }
        }
    }

    /**
     * Maps a style ordinal to a color resource and applies it as the icon's color filter. The
     * table matches the text colors in setStyle, so icon and label share a color; for example,
     * PRIMARY gives white and DARKEN gives neutral 800. Unknown values fall back to white.
     */
    private fun setColorIcon(imageView: ImageView, @ButtonType.ButtonStyle buttonStyle: Int) {
        val colorForStyle = when (buttonStyle) {
            ButtonType.PRIMARY.ordinal -> android.R.color.white
            ButtonType.SECONDARY.ordinal -> android.R.color.white
            ButtonType.WHITE.ordinal -> R.color.primary_500
            ButtonType.LINK.ordinal -> R.color.primary_500
            ButtonType.DEFAULT.ordinal -> R.color.primary_500
            ButtonType.DARKEN.ordinal -> R.color.neutrals_neutral_800
            ButtonType.LIGHTEN.ordinal -> android.R.color.white
            else -> android.R.color.white
        }

        imageView.setColorFilter(ContextCompat.getColor(context, colorForStyle))
    }

    fun setStyle(buttonStyle: ButtonType, sizeType: SizeType) {
        setStyle(buttonStyle.ordinal, sizeType.ordinal)
    }

    /**
     * Both fields are updated first, so later icon setters tint with the new style and setText
     * pads for the new size. An unknown style ordinal gets the default background but white text.
     */
    private fun setStyle(@ButtonType.ButtonStyle buttonStyle: Int, size: Int) {
        sizeType = size
        styleType = buttonStyle
        background = ContextCompat.getDrawable(
            context, when(buttonStyle) {
                ButtonType.PRIMARY.ordinal -> R.drawable.button_primary
                ButtonType.SECONDARY.ordinal -> R.drawable.button_secondary
                ButtonType.WHITE.ordinal -> R.drawable.button_white
                ButtonType.LINK.ordinal -> R.drawable.button_link
                ButtonType.DEFAULT.ordinal -> R.drawable.button_default
                ButtonType.DARKEN.ordinal -> R.drawable.button_darken
                ButtonType.LIGHTEN.ordinal -> R.drawable.button_lighten
                else -> R.drawable.button_default
            }
        )
        val colorForStyle = when (buttonStyle) {
            ButtonType.PRIMARY.ordinal -> android.R.color.white
            ButtonType.SECONDARY.ordinal -> android.R.color.white
            ButtonType.WHITE.ordinal -> R.color.primary_500
            ButtonType.LINK.ordinal -> R.color.primary_500
            ButtonType.DEFAULT.ordinal -> R.color.primary_500
            ButtonType.DARKEN.ordinal -> R.color.neutrals_neutral_800
            ButtonType.LIGHTEN.ordinal -> android.R.color.white
            else -> android.R.color.white
        }
        binding.uiEvaButtonText.setTextColor(ContextCompat.getColor(context, colorForStyle))
        // MEDIUM pads 3dp vertically and every other size pads 8dp. Horizontal padding is 16dp for
        // all sizes.
        updatePadding(if (size == SizeType.MEDIUM.ordinal) 3f else 8f, 16f)
    }

    /**
     * Converts dp to pixels through DpToPixelsConverter and truncates with toInt, then uses the
     * same value on both sides of each axis.
     */
    private fun updatePadding(verticalPadding: Float, horizontalPadding: Float) {
        val paddingVertical = DpToPixelsConverter.dpToPixels(resources, verticalPadding).toInt()
        val paddingHorizontal = DpToPixelsConverter.dpToPixels(resources, horizontalPadding).toInt()

        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
    }
}
