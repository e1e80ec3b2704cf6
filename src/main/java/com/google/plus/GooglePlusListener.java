package com.google.plus;

import com.google.android.gms.plus.model.people.Person;

/**
 * Callbacks for Google+ session events: access revoked, connection failure, sign-in with the
 * user's data, cancelled sign-in, sign-out and an interrupted connection. Each event has its own
 * method, so implementers must handle all six.
 */
public interface GooglePlusListener {
	
	/**
	 * Método llamando cuando el usuario se desconectó de Google+.
	 */
	public void onGooglePlusAccessRevoked();
	
	/**
	 * Método llamando cuando se produjo un error intentando conectarse con Google+.
	 */
	public void onGooglePlusConnectionFailed();

	/**
	 * Método que contiene las acciones que se deben realizar cuando el usuario se logueó en Google+.
	 * @param googlePlusUser Datos del usuario que inicio sesión en Google+.
	 */
	public void onGooglePlusSignIn(Person googlePlusUser);

	/**
	 * Método que contiene las acciones que se deben realizar cuando el usuario canceló login en Google+.
	 */
	public void onGooglePlusSignInCanceled();

	/**
	 * Método que contiene las acciones que se deben realizar cuando el usuario se deslogueó en Google+.
	 */
	public void onGooglePlusSignOut();

	/**
	 * Método que contiene las acciones que se deben realizar cuando se interrumpe la conexión con Google+.
	 */
	public void onGooglePlusDisconnected();
}
