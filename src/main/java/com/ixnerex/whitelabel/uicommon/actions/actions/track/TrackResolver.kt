package com.ixnerex.whitelabel.uicommon.actions.actions.track

/**
 * Implementador válido de track.
 */
interface TrackResolver {

    /**
     * Topic name matched against the link's topic query parameter.
     */
    val topicNameToResolve: String

    /**
     * Utilizado para trackear una acción.
     *
     * @param action La acción a trackear.
     * @param category El nombre de la categoría que queremos trackear.
     * @param extras Extras que siempre deben añadirse al trackeo de esa categoría.
     */
    fun track(action: String, category: String, extras: Map<String, String>?)
}
