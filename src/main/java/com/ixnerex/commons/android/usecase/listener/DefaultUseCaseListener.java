package com.ixnerex.commons.android.usecase.listener;

import com.jdroid.java.exception.AbstractException;

/**
 * 
 * Listener para eventos del Usecase
 * 
 */
public interface DefaultUseCaseListener {
	
	/**
	 * metodo que se invoca cuando se inicia el caso de uso
	 */
	public void onStartUseCase();

	/**
	 * metodo que se invoca cuando se esta actualizando el caso de uso
	 */
	public void onUpdateUseCase();
	
	/**
	 * metodo que se invoca cuando finalizo el caso de uso
	 */
	public void onFinishUseCase();

	/**
	 * metodo que se invoca cuando el caso de uso fallo
	 */
	public void onFinishFailedUseCase(AbstractException abstractException);
}
