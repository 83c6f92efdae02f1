package app.ads

/** The Unity ad ids of the app: game id, interstitial and banner placements. */
data class UnityAdConfig(val appId: String, val interstitialId: String, val bannerId: String)
