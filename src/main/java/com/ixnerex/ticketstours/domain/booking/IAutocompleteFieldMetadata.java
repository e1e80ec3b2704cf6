package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.checkout.v1.domain.IFieldMetadata;
import com.ixnerex.core.ui.validatable.AbstractOption;

import java.util.List;

/**
 * Esta clase es el equivalente a DiscreteFieldMetaData con el cambio de que las options están
 * prefetcheadas, por lo tanto el usuario puede seleccionar los valores de las opciones
 * pero también tipear un valor que no esté en las prefetcheadas
 */

public interface IAutocompleteFieldMetadata extends IFieldMetadata {

        /**
         * Suggested values; the user may still type a value outside this list.
         */
        public List<AbstractOption> getOptions();

}
