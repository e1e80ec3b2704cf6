/*
 * Checkable, serializable list entry; one entry may act as "all".
 */
package com.ixnerex.cars.ui;

import android.widget.Checkable;

import java.io.Serializable;

public interface CarMultipleChoiceItem extends Serializable, Checkable {

	String getDescription();

	String getImageUrl();

	boolean isAllItemsOption();
}
