/*
 * Base class for use cases that expose another object of type T through unwrapUseCase.
 */
package com.ixnerex.account.api.usecase.authentication;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

public abstract class AbstractWrapperUseCase<T> extends DefaultAbstractUseCase {

    public abstract T unwrapUseCase();
}
