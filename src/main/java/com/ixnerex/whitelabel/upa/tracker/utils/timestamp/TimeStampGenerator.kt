package com.ixnerex.whitelabel.upa.tracker.utils.timestamp

/**
 * Interface para obtener generar una marca de tiempo formateada
 */
interface TimeStampGenerator {

    /**
     * Obtiene la marca de tiempo actual en GMT formateada como "yyyy-MM-dd'T'HH:mm:ss'Z'"
     * Ejemplo: "2020-04-03T17:17:48Z"
     */
    fun generateTimeStamp(): String
}
