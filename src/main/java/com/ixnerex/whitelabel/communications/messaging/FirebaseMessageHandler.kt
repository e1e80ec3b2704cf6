package com.ixnerex.whitelabel.communications.messaging

import android.content.Context
import com.google.firebase.messaging.RemoteMessage

/**
 * Procesamiento de mensajes de Firebase segun su contenido.
 *
 */
internal interface FirebaseMessageHandler {
    /**
     * metodo a invocar cuando se recibe un mensaje de Firebase
     *
     * @param message notificacion recibida
     * @return true si se considera que la notificacion fue procesada y no se debe continuar con el procesamiento de otro
     * mensaje
     */
    fun onMessageReceived(context: Context, message: RemoteMessage): Boolean
}
