/*
 * Encrypts strings with a javax.crypto Cipher and returns the ciphertext as single-line Base64.
 * The algorithm, mode, padding, key and IV all come from native functions in native-lib.
 * encryptWithTimestamp first runs the message and an elapsed-time value through native getMessage,
 * then encrypts the result the same way.
 */
package com.zalraro.sub_for_sub.common

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class Encrypt {
    companion object {
        /**
         * The native library has to be loaded here, when the class is initialized, because every
         * external method below depends on it.
         */
        init {
            try {
                System.loadLibrary("native-lib")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun encrypt(message: String): String {
        val secrets = getSecret()
        val transformations = getTransformation()
        val messageData = message.toByteArray(Charsets.UTF_8)
        // getSecret must return at least two strings, with the key bytes at index 0 and the IV
        // bytes at index 1. getTransformation must return the algorithm, mode and padding at
        // indexes 0 to 2.
        val key = SecretKeySpec(secrets[0].toByteArray(Charsets.UTF_8), transformations[0])
        val cipher = Cipher.getInstance("${transformations[0]}/${transformations[1]}/${transformations[2]}")
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(secrets[1].toByteArray(Charsets.UTF_8)))
        val encrypted = cipher.doFinal(messageData)
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }

    fun encryptWithTimestamp(message: String, offset: Long, sessionStartTime: Long): String {
        // The timestamp is the time elapsed since sessionStartTime plus offset. For example, a
        // session that started 5000 ms ago with an offset of 200 gives 5200.
        val calculatedMessage = getMessage(message, System.currentTimeMillis() - sessionStartTime + offset)
        val secrets = getSecret()
        val transformations = getTransformation()
        val messageData = calculatedMessage.toByteArray(Charsets.UTF_8)
        val key = SecretKeySpec(secrets[0].toByteArray(Charsets.UTF_8), transformations[0])
        val cipher = Cipher.getInstance("${transformations[0]}/${transformations[1]}/${transformations[2]}")
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(secrets[1].toByteArray(Charsets.UTF_8)))
        val encrypted = cipher.doFinal(messageData)
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }

    external fun getMessage(message: String, timestamp: Long): String

    external fun getSecret(): Array<String>

    external fun getTransformation(): Array<String>
}
