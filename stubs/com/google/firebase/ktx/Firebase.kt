// Stand-in for the Firebase Kotlin extensions entry point (com.google.firebase.ktx.Firebase of
// firebase-common-ktx), which the registry does not serve in a version that fits firebase 17/20.
package com.google.firebase.ktx

object Firebase
