// Stand-in for the Firebase Analytics Kotlin extension (com.google.firebase.analytics.ktx.analytics
// of firebase-analytics-ktx, not served by the registry); it hands on to the real FirebaseAnalytics
// of the default FirebaseApp.
package com.google.firebase.analytics.ktx

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
