/*
 * Lets a use case save its state to a Bundle and restore it.
 */
package com.ixnerex.core.usecase;

import android.os.Bundle;

public interface RestorableStateUseCase {
	void onRestoreInstanceState(Bundle savedInstanceState);
	void onSaveInstanceState(Bundle outState);
}
