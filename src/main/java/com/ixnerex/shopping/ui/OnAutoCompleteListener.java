/*
 * Callback that receives the chosen autocomplete item.
 */
package com.ixnerex.shopping.ui;

import com.ixnerex.shopping.domain.commons.AutocompleteItem;

public interface OnAutoCompleteListener {

	void onAutoComplete(AutocompleteItem autocompleteItem);
}
