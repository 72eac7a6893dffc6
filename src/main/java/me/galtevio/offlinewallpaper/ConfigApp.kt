/*
 * Holds the compile-time ad unit IDs, ad delay value and privacy policy link that other classes
 * read through the companion object.
 */
package me.galtevio.offlinewallpaper

class ConfigApp {
    companion object {
        const val ADMOB_PUB = "pub-XXXXXXXXXXXXXXXX"
        const val ADMOB_BAN = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_UNIT_ID"
        const val ADMOB_INT = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_UNIT_ID"
        const val STARTAPP_ID = "YOUR_STARTAPP_ID"
        const val DELAY_ADS = 15
        const val PRIVACY_POLICY = "https://policy.example/privacy"
    }
}
