// Stand-in for Firebase App Check, no real network: it records the installed provider factory,
// and the Functions stand-in refuses calls while none is installed.
package com.google.firebase.appcheck

/** A source of App Check attestation; the stand-in only needs to know one was installed. */
interface AppCheckProviderFactory

class FirebaseAppCheck private constructor() {

    @Volatile
    var providerFactory: AppCheckProviderFactory? = null
        private set

    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory) {
        providerFactory = factory
    }

    /** Test control: without a factory every callable fails as "Unauthenticated". */
    fun removeAppCheckProviderFactory() {
        providerFactory = null
    }

    companion object {
        private val instance = FirebaseAppCheck()

        @JvmStatic
        fun getInstance(): FirebaseAppCheck = instance
    }
}
