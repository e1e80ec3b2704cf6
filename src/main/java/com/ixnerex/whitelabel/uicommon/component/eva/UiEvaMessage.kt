/*
 * Custom LinearLayout that shows a styled message card with an optional title, text, button, link
 * and icon. It is configured from XML attributes in init and afterwards through its setters.
 * setType picks one of two private style helpers by Type. Both helpers prefer an image URL stored
 * by setImageUrl over the type's built-in icon, so imageUrl is the only state carried between
 * calls. The setters only ever make views visible and never hide them.
 */
package com.ixnerex.whitelabel.uicommon.component.eva

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.databinding.WlEvaMessageBinding
import com.google.gson.annotations.SerializedName

class UiEvaMessage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Inflation attaches the layout to this view during construction, so every setter, including
     * those called from init, can use binding at once.
     */
    private val binding =
        WlEvaMessageBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Kept so that a later setType reloads the remote image instead of replacing it with the
     * type's default icon.
     */
    private var imageUrl: String? = null

    init {
        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.UiEvaMessage,
        )
        this.setTitle(attributes.getString(R.styleable.UiEvaMessage_title))
        this.setMessage(attributes.getString(R.styleable.UiEvaMessage_message))
        // A missing type attribute defaults to 0, which is WARNING_PRIMARY. An integer that
        // matches no Type, such as 9, gives null, and no style is applied.
        Type.getValue(attributes.getInteger(R.styleable.UiEvaMessage_type, Type.WARNING_PRIMARY.value))?.let {
            setType(it)
        }
        // All attribute reads must happen before recycle, which releases the TypedArray.
        attributes.recycle()
    }

    fun setTitle(title: String?) {
        binding.title.text = title
        // A null or blank title still overwrites the text but leaves the view's visibility as it
        // was.
        if (!title.isNullOrBlank()) {
            binding.title.visibility = View.VISIBLE
        }
    }

    fun setMessage(message: String?) {
        binding.message.text = message
        if (!message.isNullOrBlank()) {
            binding.message.visibility = View.VISIBLE
        }
    }

    fun setType(type: Type) {
        // The when is exhaustive over Type, so adding an enum constant fails compilation until it
        // is handled here.
        return when (type) {
            Type.WARNING_PRIMARY -> setPrimaryStyle(R.drawable.eva_message_warning_primary_background, R.drawable.ic_eva_warning)
            Type.WARNING_SECONDARY -> setSecondaryStyle(R.drawable.ic_eva_warning)
            Type.SUCCESS_PRIMARY -> setPrimaryStyle(R.drawable.eva_message_success_primary_background, R.drawable.ic_eva_success)
            Type.SUCCESS_SECONDARY -> setSecondaryStyle(R.drawable.ic_eva_success)
            Type.INFORMATION_PRIMARY -> setPrimaryStyle(R.drawable.eva_message_information_primary_background, R.drawable.ic_eva_info)
            Type.INFORMATION_SECONDARY -> setSecondaryStyle(R.drawable.ic_eva_info)
            Type.ERROR_PRIMARY -> setPrimaryStyle(R.drawable.eva_message_error_primary_background, R.drawable.ic_eva_error)
            Type.ERROR_SECONDARY -> setSecondaryStyle(R.drawable.ic_eva_error)
        }
    }

    fun setButton(text: String?, buttonAction: () -> Unit) {
        binding.uiEvaButton.apply {
            setText(text)
            // The click listener is attached even when the text is null or blank.
            setOnClickListener { buttonAction() }
            if (!text.isNullOrBlank()) {
                binding.uiEvaButton.visibility = View.VISIBLE
            }
        }
    }

    fun setLink(linkText: String?, linkAction: () -> Unit) {
        binding.link.apply {
            text = linkText
            setOnClickListener { linkAction() }
            if (!linkText.isNullOrBlank()) {
                binding.link.visibility = View.VISIBLE
            }
        }
    }

    fun setImageUrl(url: String?) {
        // A null url is ignored, so an earlier URL and its image stay in place.
        url?.let {
            imageUrl = url
            binding.icon.loadImage(url)
        }
    }

    private fun setPrimaryStyle(background: Int, icon: Int) {
        this.background = ContextCompat.getDrawable(context, background)
        // If setImageUrl ran first, for example setImageUrl followed by setType(ERROR_PRIMARY),
        // the URL image is loaded again and the error icon is not used. The background still
        // changes.
        imageUrl?.let {
            binding.icon.loadImage(it)
        } ?: run {
            binding.icon.setImageDrawable(ContextCompat.getDrawable(context, icon))
        }
    }

    private fun setSecondaryStyle(icon: Int) {
        this.background = ContextCompat.getDrawable(context, R.drawable.eva_message_secondary_background)
        imageUrl?.let { binding.icon.loadImage(it) } ?: run {
            binding.icon.setImageDrawable(ContextCompat.getDrawable(context, icon))
        }
        // Only the secondary style sets the link color, and the primary style does not reset it.
        // Switching from a secondary type to a primary one therefore keeps primary_500 on the
        // link.
        binding.link.setTextColor(ContextCompat.getColor(context, R.color.primary_500))
    }

    /**
     * value is the integer used by the XML type attribute. The SerializedName strings let Gson
     * read the same constants by name.
     */
    enum class Type(val value: Int) {
        @SerializedName("WARNING_PRIMARY")
        WARNING_PRIMARY(0),

        @SerializedName("WARNING_SECONDARY")
        WARNING_SECONDARY(1),

        @SerializedName("SUCCESS_PRIMARY")
        SUCCESS_PRIMARY(2),

        @SerializedName("SUCCESS_SECONDARY")
        SUCCESS_SECONDARY(3),

        @SerializedName("INFORMATION_PRIMARY")
        INFORMATION_PRIMARY(4),

        @SerializedName("INFORMATION_SECONDARY")
        INFORMATION_SECONDARY(5),

        @SerializedName("ERROR_PRIMARY")
        ERROR_PRIMARY(6),

        @SerializedName("ERROR_SECONDARY")
        ERROR_SECONDARY(7);

        companion object {
            /**
             * Scans all constants in order and returns null when no value matches.
             */
            fun getValue(value: Int) = values().find { it.value == value }
        }
    }
}
