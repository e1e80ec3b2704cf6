/*
 * Holds a fragment class name and its arguments as a Parcelable, so the pair can travel through
 * Parcels or Bundles. FragmentFactory later rebuilds the fragment from it.
 */
package com.ixnerex.whitelabel.commons.fragment

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.Fragment

data class FragmentInfo private constructor(
        val fragmentClassName: String?,
        val arguments: Bundle
) : Parcelable {

    constructor(fragmentClass: Class<out Fragment>, arguments: Bundle) : this(fragmentClass.name, arguments)

    /**
     * Reads fields in the same order that writeToParcel writes them. A missing bundle becomes an
     * empty Bundle, so arguments is never null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readBundle(FragmentInfo::class.java.classLoader) ?: Bundle()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fragmentClassName)
        parcel.writeBundle(arguments)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FragmentInfo> {
        override fun createFromParcel(parcel: Parcel): FragmentInfo {
            return FragmentInfo(parcel)
        }

        override fun newArray(size: Int): Array<FragmentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
