/*
 * Holds the keys for remote config values and feature flags, plus a cache expiration value. They
 * are compile-time constants in the companion object, so each value is inlined at every use site.
 */
package com.ixmeto.safedome.utils.network.firebase

sealed class Config {
    companion object {
        const val SDMINI_FEATURE = "enable_SDMINI_feature"
        const val CACHE_EXPIRATION = 30L
        const val APP_UPDATE_VERSION = "ashai_android_safedome_app_version"
        const val SD_Help_LOCALIZABLE ="SD_Help_Localisable"
        const val SD_SHOP_LOCALIZABLE ="SD_Shop_Localisable"
        const val SD_CONTACTUS_LOCALIZABLE ="SD_Contatus_Localisable"
        const val SD_FAQs_LOCALIZABLE ="SD_FAQs_Localisable"
        const val ENABLE_COPILOT_FEATURE_FLAG = "enable_copilot_android"
    }

}
