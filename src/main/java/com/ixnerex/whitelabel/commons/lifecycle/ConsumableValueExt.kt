/*
 * Reads the wrapped data without marking it consumed; null when the LiveData holds no value.
 */
package com.ixnerex.whitelabel.commons.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<ConsumableValue<T>>.data(): T? = value?.data()
fun <T> LiveData<ConsumableValue<T>>.data(): T? = value?.data()
