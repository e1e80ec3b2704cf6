/*
 * Contract for content views that the re-search dialog validates and then copies into its search
 * model.
 */
package com.ixnerex.shopping.ui.research;

public interface ReSearchComponent {

	public void updateModelFromView();

	public boolean validate();

}
