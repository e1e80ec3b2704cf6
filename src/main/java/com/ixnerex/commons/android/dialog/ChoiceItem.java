/*
 * A serializable choice that supplies a display title from a Context and reports its ChoiceType.
 */
package com.ixnerex.commons.android.dialog;

import android.content.Context;

import java.io.Serializable;

public interface ChoiceItem extends Serializable {

    String getTitle(Context context);
    
    ChoiceType getChoiceType();
}
