// Stand-in for the AdMob mediation adapter class of Google Mobile Ads
// (com.google.ads.mediation.admob.AdMobAdapter); the app only names it as the key of a request's
// network extras.
package com.google.ads.mediation.admob

class AdMobAdapter
