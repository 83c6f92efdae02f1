/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of the
 * NativeObject key and IV strings. Any failure is logged and gives null instead of throwing.
 */
package app.crypto

import android.util.Base64
import android.util.Log
import com.lanberia.app.wallpaper.api.NativeObject
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesDecryptor {
    fun decrypt(ciphertext: String): String? {
        return try {
            val initVector = NativeObject.initVector().toByteArray(Charset.forName("UTF-8"))
            val ivParameterSpec = IvParameterSpec(initVector)
            val key = NativeObject.key().toByteArray(Charset.forName("UTF-8"))
            val secretKeySpec = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)
            val encrypted = Base64.decode(ciphertext, Base64.NO_PADDING or Base64.NO_WRAP)
            // The plaintext bytes become a String in the platform default charset, not an
            // explicitly named UTF-8.
            String(cipher.doFinal(encrypted))
        } catch (e: Exception) {
            Log.e("AESEncryptor", "decrypt", e)
            null
        }
    }
}
