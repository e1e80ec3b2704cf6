/*
 * Turns a Base64 string into a ReelsModel by decoding the bytes, reading them as UTF-8 and parsing
 * the JSON. Encoding runs the same steps in reverse.
 */
package com.ixnerex.whitelabel.reels.decoder

import android.util.Base64
import com.ixnerex.whitelabel.reels.logs.Log
import com.ixnerex.whitelabel.reels.model.ReelsModel

class ReelsUriDeserializer {

    fun decodeReels(reelsInBase64 : String) : ReelsModel? {
        return try {
            // Malformed Base64 throws here and the catch returns null. A JSON parse failure
            // returns null from JsonMapper instead.
            val decodedBytes = Base64.decode(reelsInBase64, Base64.DEFAULT)
            val decodedStr = String(decodedBytes, Charsets.UTF_8)
            JsonMapper.fromJson<ReelsModel>(decodedStr)
        } catch (exception: Exception) {
            Log.e("ReelsUriDeserializer", "Error trying to deserialize reelsInBase64", exception)
            null
        }
    }

    fun encodeReelsModel(reelsModel : ReelsModel) : String {
        val reelsJson = JsonMapper.toJson(reelsModel)
         val reelsJsonBytes = reelsJson?.toByteArray(Charsets.UTF_8)
        // NO_WRAP keeps the output on a single line.
        return Base64.encodeToString(reelsJsonBytes, Base64.NO_WRAP)
    }

}
