/*
 * Callback the target fragment implements to receive the applied items.
 */
package com.ixnerex.cars.ui;

import java.util.List;

public interface CarMultipleChoiceDialogListener<T extends CarMultipleChoiceItem> {

    void onApplyMultipleChoiceSelection(List<T> multipleChoiceItems);

}
