// Stand-in for Google Analytics for Firebase, no real network: events are logged and kept in
// memory for tests to read.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        synchronized(recorded) { recorded += name }
        Log.d(TAG, "logEvent $name ${params ?: ""}")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val recorded = mutableListOf<String>()
        internal val instance = FirebaseAnalytics()

        /** Test control: names of the events logged so far, oldest first. */
        @JvmStatic
        val events: List<String>
            get() = synchronized(recorded) { recorded.toList() }

        /** Test control: forgets the logged events (state outlives a Robolectric test). */
        @JvmStatic
        fun reset() = synchronized(recorded) { recorded.clear() }
    }
}
