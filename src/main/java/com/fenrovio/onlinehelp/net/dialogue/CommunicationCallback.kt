/*
 * Declares an empty callback interface holding only an empty companion object.
 */
package com.fenrovio.onlinehelp.net.dialogue

public interface CommunicationCallback {
    companion object
}
