// Stand-in for Firebase Common KTX (the Firebase receiver object), no real network.
package com.google.firebase.ktx

/** Receiver for the product extension properties (Firebase.auth, Firebase.analytics, ...). */
object Firebase
