/*
 * Converts strings to and from UTF-8 Base64 through companion helpers; encoding also
 * percent-escapes the Base64 output so it can sit in a URL query.
 */
package com.gartevia.chat.utils

import android.util.Base64
import java.net.URLEncoder

class Base64Utils {

    companion object {

        fun encodeString(string: String): String {
            val bytes = string.toByteArray(Charsets.UTF_8)
            // Base64-encode, then URL-encode the result
            return URLEncoder.encode(Base64.encodeToString(bytes, Base64.DEFAULT), "UTF-8")
        }

        fun decodeString(string: String): String {
            return String(Base64.decode(string, Base64.DEFAULT), Charsets.UTF_8)
        }
    }
}
