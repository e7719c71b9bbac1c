/*
 * Encrypts byte data with an AES key held in the Android keystore under an alias derived from a
 * package name, and decrypts that data again. encrypt packs a big-endian IV length, the IV and the
 * ciphertext into one Base64 string; decrypt reads the same layout back. createKey must have run
 * for the alias first, and hasKey can check this.
 */
package com.samsung.android.mdx.welneza.common.kvstore

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

object KeyStoreCipher {
    /**
     * The buffer is 32 bytes larger than the 4-byte length and the data it holds, so 28 zero bytes
     * trail the output; decrypt relies on this fixed 32 when it sizes the ciphertext. For example,
     * a 16-byte IV and 16 bytes of ciphertext give 64 bytes.
     */
    fun encrypt(bytes: ByteArray?, pkgName: String): String {
        val key = getSecretKey(pkgName)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val encrypted = cipher.doFinal(bytes)
        val iv = cipher.iv
        val capacity = 32 + iv.size + encrypted.size
        val byteBuffer = ByteBuffer.wrap(ByteArray(capacity))
        byteBuffer.order(ByteOrder.BIG_ENDIAN)
        byteBuffer.putInt(iv.size)
        byteBuffer.put(iv)
        byteBuffer.put(encrypted)
        return Base64Codec.encode(byteBuffer.array())
    }

    /**
     * The input must follow the layout from encrypt. For 64 decoded bytes with ivSize 16, the
     * ciphertext is 64 - 32 - 16 = 16 bytes, read right after the IV.
     */
    fun decrypt(base64Data: String, key: SecretKey?): ByteArray {
        val bytes = Base64Codec.decode(base64Data)
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.BIG_ENDIAN)
        val ivSize = buffer.int
        val iv = ByteArray(ivSize)
        val encrypted = ByteArray(bytes.size - 32 - ivSize)
        buffer.get(iv)
        buffer.get(encrypted)
        val ivParameterSpec = IvParameterSpec(iv)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(2, key, ivParameterSpec)
        return cipher.doFinal(encrypted)
    }

    fun decryptString(base64Data: String, pkgName: String): String {
        val decrypted = decrypt(base64Data, getSecretKey(pkgName))
        return String(decrypted, StandardCharsets.UTF_8)
    }

    /**
     * Returns null when the alias has no entry or the entry is not a secret key.
     */
    fun getSecretKey(pkgName: String): SecretKey? {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        return keyStore.getKey(getAlias(pkgName), null) as? SecretKey
    }

    fun hasKey(pkgName: String): Boolean {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        return keyStore.containsAlias(getAlias(pkgName))
    }

    fun createKey(pkgName: String) {
        val alias = getAlias(pkgName)
        val keyGenParameterSpec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setKeySize(256)
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            .build()
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        keyGenerator.init(keyGenParameterSpec)
        keyGenerator.generateKey()
    }

    /**
     * A null name gives the alias "null_SECURE_KV".
     */
    fun getAlias(pkgName: String?): String {
        return pkgName + SUFFIX_SECURE_KV
    }

    private const val SUFFIX_SECURE_KV = "_SECURE_KV"
}
