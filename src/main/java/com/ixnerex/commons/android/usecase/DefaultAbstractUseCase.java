package com.ixnerex.commons.android.usecase;

/**
 * 
 * Superclase de UseCase
 * 
 *
 */
public abstract class DefaultAbstractUseCase extends AbstractUseCase {
	
}
