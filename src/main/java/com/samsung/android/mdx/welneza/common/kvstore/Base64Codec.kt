package com.samsung.android.mdx.welneza.common.kvstore

import android.util.Base64
import java.nio.charset.StandardCharsets

object Base64Codec {

    /**
     * NO_WRAP keeps the output on one line, so decode must use the same flag.
     */
    fun encode(bytes: ByteArray?): String {
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    fun decode(data: String): ByteArray {
        return Base64.decode(data.toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP)
    }

}
