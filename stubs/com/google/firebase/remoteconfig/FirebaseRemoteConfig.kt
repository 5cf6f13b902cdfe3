// Stand-in for Firebase Remote Config, no real network: there is no server, so the values are
// the in-app defaults read from the XML resource (defaultsMap / entry / key / value).
package com.google.firebase.remoteconfig

import android.content.res.XmlResourceParser
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

/** Kept as set: with no server there is nothing to fetch, so no interval applies. */
class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {

    class Builder {
        var minimumFetchIntervalInSeconds: Long = 0L

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

class FirebaseRemoteConfig private constructor() {

    @Volatile
    private var defaults: Map<String, String> = emptyMap()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult<Void?>(null)

    /** Reads the defaults at once, so the getters answer from them as soon as this returns. */
    fun setDefaultsAsync(resId: Int): Task<Void?> = try {
        val parser = FirebaseApp.getInstance().applicationContext.resources.getXml(resId)
        try {
            defaults = readDefaults(parser)
        } finally {
            parser.close()
        }
        Tasks.forResult<Void?>(null)
    } catch (e: Exception) {
        Log.w(TAG, "setDefaultsAsync($resId) failed", e)
        Tasks.forException<Void?>(e)
    }

    /** Succeeds with false: there is no server, so no fetched values get activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = defaults[key] ?: ""

    fun getBoolean(key: String): Boolean = getString(key).trim().lowercase() in TRUE_VALUES

    private fun readDefaults(parser: XmlResourceParser): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.name
            } else if (event == XmlPullParser.TEXT && tag == "key") {
                key = parser.text.trim()
            } else if (event == XmlPullParser.TEXT && tag == "value") {
                value = parser.text.trim()
            } else if (event == XmlPullParser.END_TAG) {
                val entryKey = key
                if (parser.name == "entry") {
                    if (entryKey != null) result[entryKey] = value ?: ""
                    key = null
                    value = null
                }
                tag = null
            }
            event = parser.next()
        }
        return result
    }

    companion object {
        private const val TAG = "FirebaseRemoteConfig"
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
