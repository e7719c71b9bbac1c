/*
 * Holds package metadata as strings and supports Java serialization. writeObject writes the six
 * var fields after the default state, and readObject reads them back in the same order. equals and
 * hashCode cover all seven fields, so equal objects give equal hashes.
 */
package com.samsung.android.mdx.welneza.model.entity

import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

data class StubPackageInfo(
    val packageName: String,
    var versionCode: String,
    var versionName: String,
    var contentSize: String,
    var productId: String,
    var productName: String,
    var updateCheckInterval: String,
) : Serializable {
    companion object {
        /**
         * Streams written under a different value fail to deserialize with InvalidClassException.
         */
        private const val serialVersionUID = 2L
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(inputStream: ObjectInputStream) {
        // The read order must match writeObject exactly. A non-String object fails the cast, and
        // so does a null, because the cast is to a non-null String.
        inputStream.defaultReadObject()
        versionCode = inputStream.readObject() as String
        versionName = inputStream.readObject() as String
        contentSize = inputStream.readObject() as String
        productId = inputStream.readObject() as String
        productName = inputStream.readObject() as String
        updateCheckInterval = inputStream.readObject() as String
    }

    @Throws(IOException::class)
    private fun writeObject(outputStream: ObjectOutputStream) {
        outputStream.defaultWriteObject()
        // Changing this order, or adding a field here without adding it to readObject, breaks
        // reading of existing streams.
        outputStream.writeObject(versionCode)
        outputStream.writeObject(versionName)
        outputStream.writeObject(contentSize)
        outputStream.writeObject(productId)
        outputStream.writeObject(productName)
        outputStream.writeObject(updateCheckInterval)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StubPackageInfo) return false
        other.let {
            if (packageName != it.packageName) return false
            if (versionCode != it.versionCode) return false
            if (versionName != it.versionName) return false
            if (contentSize != it.contentSize) return false
            if (productId != it.productId) return false
            if (productName != it.productName) return false
            if (updateCheckInterval != it.updateCheckInterval) return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Folds each field's hash with multiplier 31 in declaration order, so swapping the values
        // of two fields usually changes the result.
        var result = packageName.hashCode()
        result = 31 * result + versionCode.hashCode()
        result = 31 * result + versionName.hashCode()
        result = 31 * result + contentSize.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + productName.hashCode()
        result = 31 * result + updateCheckInterval.hashCode()
        return result
    }
}
