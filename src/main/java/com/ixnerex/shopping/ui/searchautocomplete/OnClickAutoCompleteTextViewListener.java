/*
 * Callback for a suggestion click, given the default items, the main default item and the clicked
 * item.
 */
package com.ixnerex.shopping.ui.searchautocomplete;

import com.ixnerex.shopping.domain.commons.AutocompleteItem;

import java.util.List;

public interface OnClickAutoCompleteTextViewListener {
	
	public void onClick(List<AutocompleteItem> defaultAutocompleteItems, AutocompleteItem mainDefaultAutocompleteItem, AutocompleteItem selectedItem);

}
