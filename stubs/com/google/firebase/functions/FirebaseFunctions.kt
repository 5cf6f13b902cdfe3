// Stand-in for Cloud Functions for Firebase (the callable-functions client), no real network:
// calls go to the in-process Backend, which answers off the main thread.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import java.util.concurrent.TimeUnit

class FirebaseFunctions private constructor() {

    fun getHttpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(name)

    companion object {
        private val instance = FirebaseFunctions()

        @JvmStatic
        fun getInstance(): FirebaseFunctions = instance
    }
}

class HttpsCallableReference internal constructor(private val name: String) {

    /** The in-process backend never waits on anything that could time out. */
    fun setTimeout(timeout: Long, units: TimeUnit) {
    }

    fun call(): Task<HttpsCallableResult> = call(null)

    fun call(data: Any?): Task<HttpsCallableResult> = Backend.call(name, data)
}

/** data is JSON-like: maps, lists, strings, Ints and Booleans. */
class HttpsCallableResult internal constructor(val data: Any?)

class FirebaseFunctionsException internal constructor(message: String) : Exception(message)
