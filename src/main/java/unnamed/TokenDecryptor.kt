/*
 * Decrypts a Base64 AES token whose key is the first 16 bytes of a bundled image's pixel data. The
 * result is returned only if every character is printable ASCII or a tab. decryptJwt trims the
 * input and picks the charset, decryptWithBitmapKey builds the key and decodes the Base64, and
 * decryptAes runs the cipher. Any exception is printed and yields null.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.nio.ByteBuffer
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class TokenDecryptor(private val context: Context) {
    private val algorithm = "AES"

    private fun isPrintableAscii(s: String): Boolean {
        // Newlines and any character outside 0x20–0x7E, apart from tab, make the check fail.
        return s.all { it.code in 0x20..0x7E || it == '\t' }
    }

    private fun decryptAes(raw: ByteArray, encrypted: ByteArray): ByteArray {
        val secretKeySpec = SecretKeySpec(raw, algorithm)
        val cipher: Cipher = Cipher.getInstance(algorithm)
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
        return cipher.doFinal(encrypted)
    }

    private fun decryptWithBitmapKey(data: String, charset: Charset): String {
        // Carregar a imagem como Bitmap
        val bitmap: Bitmap = BitmapFactory.decodeResource(context.resources, KeyImages.tokenKey)

        // Converter o Bitmap para bytes
        val buffer = ByteBuffer.allocate(bitmap.rowBytes * bitmap.height)
        bitmap.copyPixelsToBuffer(buffer)

        // Usar os primeiros 16 bytes da imagem como chave
        val key = SecretKeySpec(buffer.array(), 0, 16, algorithm)
        val encoded = key.encoded

        // Decodificar o segredo
        val encryptedToken: ByteArray = Base64.decode(data, Base64.NO_WRAP)
        val bytes = decryptAes(encoded, encryptedToken)

        return String(bytes, charset)
    }

    fun decryptJwt(encryptedJwt: String?, charsetIso: Boolean): String? {
        var token: String? = null
        try {
            if (encryptedJwt != null) {
                if (charsetIso) {
                    token = decryptWithBitmapKey(encryptedJwt.trim(), Charsets.ISO_8859_1)
                    // Output that is not printable is treated as a failed decryption and returns
                    // null.
                    if (!isPrintableAscii(token)) return null
                } else {
                    token = decryptWithBitmapKey(encryptedJwt.trim(), Charsets.UTF_8)
                    if (!isPrintableAscii(token)) return null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return token
    }
}
