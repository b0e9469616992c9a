/*
 * Shared constants for the app: request codes, intent and bundle keys, map zoom bounds, zone and
 * perimeter limits, BLE and retry timings, and the password rule. It also has helpers that build
 * the onboarding video lists, split geocoder results into display lines, and build prefixed intent
 * action and extra names. The object keeps no mutable state, and each list helper returns a new
 * ArrayList on every call.
 */
package com.ixmeto.safedome.utils

import android.content.Context
import android.location.Address
import android.net.Uri
import android.text.TextUtils
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.ixmeto.safedome.R
import java.util.regex.Pattern

/**
 * Constant Variables
 */
object Constants {
    val INTRO_VIDEO_TAG_PREFIX = "videoview"
    val REQUEST_RESOLUTION: Int = 1567
    val RESULT_CODE_BLUETOOTH_PERMISSION = 101
    val PLACE_AUTOCOMPLETE_REQUEST_CODE : Int = 103

    //Service ID
    val SAFEDOME_SERVICE_ID : Int = 111

    //Card Item Timer
    val CARD_BIND_ANIMATION_DEALY: Long = 200

    // Monitor MAC address
    val MONITOR_MACADDRESS = "macAddress"

    val MONITOR_NAME = "monitorname"
    val ALERT_TIMER_ON = "alert_timer_on"

    /**
     * Monitor bind timeout
     */
    val MONITOR_BIND_TIMEOUT = 65000L

    /**
     * Key for the settings screen type; SETTINGS_MAP through SETTINGS_WATCH_INTROVIDEO are the
     * values 1 to 4 stored under it.
     */
    val SETTINGS_TYPE = "SETTINGS_TYPE"

    val SETTINGS_MAP = 1

    val SETTINGS_ALERTS_SOUND = 2

    val SETTINGS_CONTACTUS = 3

    val SETTINGS_WATCH_INTROVIDEO = 4

    val NAVIGATIONDRAWER_DELAY : Long = 300

    /**
     * Zoom limits come in pairs, one for the default map and one with a BAIDUMAP variant, because
     * each map SDK has its own zoom range.
     */
    val DEFAULT_GOOGLE_MAP_ZOOM_LEVEL: Float = 17f

    val MAX_MAP_ZOOM_LEVEL: Float = 18.5f

    val MAX_BAIDUMAP_ZOOM_LEVEL: Float = 20f

    val MIN_MAP_ZOOM_LEVEL: Float = 15f

    val MIN_BAIDUMAP_ZOOM_LEVEL: Float = 16.5f

    val MIN_EXCEED_MAP_ZOOM_LEVEL: Float = 6f

    val MIN_EXCEED_BAIDUMAP_ZOOM_LEVEL: Float = 10f

    val MAX_EXCEED_MAP_ZOOM_LEVEL: Float = 18.59f

    val MAX_EXCEED_BAIDUMAP_ZOOM_LEVEL: Float = 20f

    val ZOOM_LEVEL_WITH_GPS: Float = 12f

    /**
     * Lower bound of the perimeter radius range that ends at MAX_PERIMETER_RADIUS, 44.0 to 500.0.
     */
    val MIN_PERIMETER_RADIUS: Double = 44.0

    val MAX_PERIMETER_RADIUS : Double = 500.0

    /**
     * The zone count is kept between MIN_ZONES and MAX_ZONES, so 1 to 3.
     */
    val MAX_ZONES : Int = 3
    val MIN_ZONES : Int = 1

    val NEW_ZONE : String = "NEW_ZONE"
    val ZONE_ID : String = "ZONE_ID"
    val ZONE_POSITION : String = "ZONE_POSITION"

    val BITMAP_WIDTH : Int = 200
    val BITMAP_HEIGHT : Int = 200

    val MARKER_TOOLTIP_WIDTH : Float = 320f
    val MARKER_TOOLTIP_HEIGHT : Float = 160f

    val GOOGLE_URL : String = "www.google.com"

    /**
     * Maximum monitors capacity for the user
     */
    val MAX_MONITORS_COUNT = 5

    val TIMEOUT_BLE_TRANSACTIONS : Long = 15

    val FIRMWARE_IMAGES_DIR : String  ="firmware_images/"

    /**
     * 3 * 60 * 1000 evaluates to 180000.
     */
    val NOTIFICATION_RETRY_DELAY : Long = 3 * 60 * 1000

    val MINIMUM_BATTERYLEVEL_FOR_OTA = 10

    val RECONNECT_DELAY : Long = 5000

    val BLE_GATTTIMEOUT_RECONNECT : Long = 20000L

    val LOCATION_LISTENER_RETRY : Long = 20000

    /**
     * Reconnection time after a separation alert
     */
    val SEPARATION_ALERT_RECONNECTION_TIME : Long = 60000

    val MINIMUM_DISTANCE_MOVEMENT : Long = 10
    /**
     * 60 * 1000 evaluates to 60000.
     */
    val LAST_SEEN_TIMER : Long = 60 * 1000
    //Error Code
    val RSSI_READ_ERROR : Int = 1100

    //RequestID
    val REQUEST_ID_BOUND : Int = 100000

    val  LAST_REMOTE_FETCH_TIME :Int = 20

    /**
     * Account Signup Signin
     */
    val ACCOUNT_TYPE : String = "ACCOUNT_TYPE"
    val ACCOUNT_SIGNIN : Int = 1
    val ACCOUNT_SIGNUP :Int = 2

    val MIN_PASSWORD_LENGTH : Int = 6
    /**
     * The lookaheads require at least one uppercase letter and one digit, only ASCII letters and
     * digits are allowed, and the length minimum is spliced in as {6,}. For example, "Abcde1"
     * matches, "abcde1" fails with no uppercase letter, and "Abc1!x" fails on '!'.
     * MIN_PASSWORD_LENGTH must stay declared above this line, because object properties initialize
     * in order and it would still read 0 here otherwise.
     */
    val PASSWORD_PATTERN : Pattern = Pattern.compile("^(?=.*[A-Z])(?=.*\\d)[A-Za-z\\d]{"+MIN_PASSWORD_LENGTH+",}$")

    /**
     * Intro Video Uris
     */
    fun getIntroVideoUris(pkgName:String) : ArrayList<Uri> {
        val videoUris = ArrayList<Uri>()
        videoUris.add(Uri.parse("android.resource://" + pkgName + "/" + R.raw.onboard_video_1))
        videoUris.add(Uri.parse("android.resource://" + pkgName + "/" + R.raw.onboard_video_2))
        videoUris.add(Uri.parse("android.resource://" + pkgName + "/" +  R.raw.onboard_video_3))
        videoUris.add(Uri.parse("android.resource://" + pkgName + "/" +  R.raw.onboard_video_4))
        return videoUris
    }

    fun getIntroVideoMessage(context: Context) : ArrayList<String> {
        // Returns the four intro captions in the same order as getIntroVideoUris, so index i of
        // one list matches index i of the other.
        val videoMessages = ArrayList<String>()
        videoMessages.add(context.getString(R.string.intro_1_onboard_copy))
        videoMessages.add(context.getString(R.string.intro_2_onboard_copy))
        videoMessages.add(context.getString(R.string.intro_3_onboard_copy))
        videoMessages.add(context.getString(R.string.intro_4_onboard_copy))
        return videoMessages
    }

    fun getIntroVideoData(context: Context) : ArrayList<IntroVideoData> {
        // Pairs each onboarding video URI with its caption in one object and takes the package
        // name from the context.
        val introVideoData = ArrayList<IntroVideoData>()

        val data1 = IntroVideoData()
        data1.videoUri = Uri.parse("android.resource://" + context.packageName + "/" + R.raw.onboard_video_1)
        data1.videomsg = context.getString(R.string.intro_1_onboard_copy)
        introVideoData.add(data1)

        val data2 = IntroVideoData()
        data2.videoUri = Uri.parse("android.resource://" + context.packageName + "/" + R.raw.onboard_video_2)
        data2.videomsg = context.getString(R.string.intro_2_onboard_copy)
        introVideoData.add(data2)

        val data3 = IntroVideoData()
        data3.videoUri = Uri.parse("android.resource://" + context.packageName + "/" + R.raw.onboard_video_3)
        data3.videomsg = context.getString(R.string.intro_3_onboard_copy)
        introVideoData.add(data3)

        val data4 = IntroVideoData()
        data4.videoUri = Uri.parse("android.resource://" + context.packageName + "/" + R.raw.onboard_video_4)
        data4.videomsg = context.getString(R.string.intro_4_onboard_copy)
        introVideoData.add(data4)

        return introVideoData
    }

    fun getFormattedAddress(geocodeAddress: Address?, formattedAddress:String?) : ArrayList<String>{
        // Builds up to three lines: a street line, a region line, and the raw formatted address if
        // one is given. For example, with a null geocodeAddress and "12 Main St, Springfield, IL",
        // the result is ["12 Main St", " Springfield", the full string].
        val formattedAddresses = ArrayList<String>()
        if (geocodeAddress?.subThoroughfare != null)
            formattedAddresses.add(geocodeAddress.subThoroughfare + " " + geocodeAddress.thoroughfare + ", " + geocodeAddress.locality)
        else if (geocodeAddress?.thoroughfare != null && geocodeAddress.locality != null )
            formattedAddresses.add( geocodeAddress.thoroughfare + ", " + geocodeAddress.locality )
        else {
                // Falls back to the text before the first comma; the template is used only when
                // formattedAddress is null.
                formattedAddress?.split(",", limit = 2)?.get(0)?.let { formattedAddresses.add(it) } ?: formattedAddresses.add("${geocodeAddress?.thoroughfare}, ${geocodeAddress?.locality}")
        }

        if (geocodeAddress?.adminArea != null && geocodeAddress.postalCode != null)
            formattedAddresses.add(geocodeAddress.adminArea + " " + geocodeAddress.postalCode)
        else if (formattedAddress != null) {
            // limit = 3 keeps parts[1] as exactly the second field, and its leading space is kept.
            val parts = formattedAddress.split(",", limit = 3)
            if (parts.size >= 2)
                formattedAddresses.add(parts[1])
        } else
            formattedAddresses.add("${geocodeAddress?.adminArea} ${geocodeAddress?.postalCode}")

        formattedAddress?.let { formattedAddresses.add(it) }
        return formattedAddresses
    }

    fun getFormattedBaiduAddress(geocodeAddress: ReverseGeoCodeResult.AddressComponent, formattedAddress: String?): ArrayList<String> {
        // The street line is added only when both streetNumber and street are non-null, and it
        // becomes the street alone when streetNumber is empty. The city line becomes countryName
        // alone when city is empty. The list can hold zero to three entries.
        val formattedAddresses = ArrayList<String>()
        if (geocodeAddress.streetNumber != null && geocodeAddress.street != null) {
            if (TextUtils.isEmpty(geocodeAddress.streetNumber))
                formattedAddresses.add(geocodeAddress.street)
            else formattedAddresses.add(geocodeAddress.streetNumber + ", " + geocodeAddress.street)
        }
        if (geocodeAddress.city != null) {
            if (TextUtils.isEmpty(geocodeAddress.city))
                formattedAddresses.add(geocodeAddress.countryName )
            else formattedAddresses.add( geocodeAddress.city + ", " + geocodeAddress.countryName)
        }
        formattedAddress?.let { formattedAddresses.add(it) }
        return formattedAddresses
    }

    fun actionName(action: String): String {
        return relativeIdentifier("action", action)
    }

    fun extraName(extra: String): String {
        return relativeIdentifier("extra", extra)
    }

    /**
     * Joins a fixed literal prefix, the kind and the identifier with dots, so extraName follows
     * the same pattern with "extra" in place of "action".
     */
    private fun relativeIdentifier(type: String, identifier: String): String {
        // actionName("STOP") gives "com.ixmeto.safedomeapp.action.STOP".
        return String.format("%s.%s.%s", "com.ixmeto.safedomeapp", type, identifier)
    }

    /**
     * 20 * 1000 evaluates to 20000.
     */
    val SDMINI_RING_MONITOR_DURATION : Int = 20*1000

    /**
     * Each state carries a fixed int code from 1 to 3, exposed as state.
     */
    enum class AppState(val state: Int) {
        FOREGROUND(1), BACKGROUND(2), TASK_REMOVED(3)
    }
}
