/*
 * Geographic helpers. They convert between map zoom and a radius, and do spherical distance and
 * destination-point maths on a 6,371 km Earth. They also build a directions URI and check location
 * settings, permission and coordinates. The zoom and radius functions form inverse pairs, and
 * isInCurrentLocation builds on getDistance.
 */
package com.ixmeto.safedome.utils.system

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.Uri

import com.google.android.gms.maps.model.LatLng
import com.ixmeto.safedome.utils.Constants

import kotlin.math.atan2
import kotlin.math.cos
import java.lang.Math.log
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object LocationUtils {

    var DEFAULT_MAP_ZOOM = 18
        private set
    private var EARTH_RADIUS_IN_METERS = 6371000


    /**
     * Zoom is the minimum level minus log2(radius / MAX_PERIMETER_RADIUS). The maximum radius
     * gives the minimum zoom, and each halving of the radius adds one level. A radius of 0 gives
     * infinity, and a negative radius gives NaN.
     */
    @JvmStatic fun getMapZoom(radius:Double): Double {
        return Constants.MIN_MAP_ZOOM_LEVEL - log(radius / Constants.MAX_PERIMETER_RADIUS) / log(
            2.0
        )
    }

    /**
     * Uses the same formula against MIN_BAIDUMAP_ZOOM_LEVEL and pairs with getradius_.
     */
    @JvmStatic fun getMapZoom_(radius:Double): Double {
        return Constants.MIN_BAIDUMAP_ZOOM_LEVEL - log(radius / Constants.MAX_PERIMETER_RADIUS) / log(
            2.0
        )
    }

    /**
     * This is the inverse of getMapZoom: a zoom two levels above the minimum gives a quarter of
     * MAX_PERIMETER_RADIUS.
     */
    @JvmStatic fun getradius(zoom:Double): Double {
        return Constants.MAX_PERIMETER_RADIUS* 0.5.pow(zoom-Constants.MIN_MAP_ZOOM_LEVEL)
    }


    @JvmStatic fun getradius_(zoom:Double): Double {
        return Constants.MAX_PERIMETER_RADIUS* 0.5.pow(zoom-Constants.MIN_BAIDUMAP_ZOOM_LEVEL)
    }


    fun getDistance(sourceLatitude: Double, sourceLongitude: Double,
                    targetLatitude: Double, targetLongitude: Double): Double {
        // Uses the haversine formula, with the result in meters. For example, points one degree of
        // latitude apart on the same meridian come out about 111,195 m apart.
        val dLat = Math.toRadians(targetLatitude - sourceLatitude)
        val dLon = Math.toRadians(targetLongitude - sourceLongitude)

        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(sourceLatitude)) * cos(Math.toRadians(targetLatitude)) * sin(
            dLon / 2
        ) * sin(dLon / 2)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))

        return EARTH_RADIUS_IN_METERS * c
    }

    fun constructDirectionsUri(latitude: Double, longitude: Double): Uri {
        // appendQueryParameter percent-encodes the value, so the comma is sent as %2C.
        return Uri.parse("http://maps.google.com/maps")
            .buildUpon()
            .appendQueryParameter(
                "daddr",
                "$latitude,$longitude"
            ).build()
    }

    fun create(lat: Double, lng: Double): Location {
        return Location("local").apply {
            latitude = lat
            longitude = lng
        }
    }


    /**
     * Finds the destination point from a start, a distance in meters and a bearing in degrees
     * clockwise from north. For example, bearing 0 with 111,195 m moves one degree north. It
     * returns null if the maths yields NaN, such as for an infinite distance.
     */
    @JvmStatic fun moveLocation(latitude: Double, longitude: Double, distance: Double, angle: Double): LatLng? {

        val ANGULAR_DISTANCE = distance / EARTH_RADIUS_IN_METERS

        val trueCourse = Math.toRadians(angle)

        val lat1 = Math.toRadians(latitude)
        val lng1 = Math.toRadians(longitude)

        val lat2 = Math.asin(
            Math.sin(lat1) * Math.cos(ANGULAR_DISTANCE) +
                    Math.cos(lat1) * Math.sin(ANGULAR_DISTANCE) * Math.cos(trueCourse)
        )

        val lng2 =
            lng1 + Math.atan2(
                Math.sin(trueCourse) * Math.sin(ANGULAR_DISTANCE) * Math.cos(lat1),
                Math.cos(ANGULAR_DISTANCE) - Math.sin(lat1) * Math.sin(lat2)
            )

        if (lat2.isNaN() || lng2.isNaN()) {
            return null
        }
        return LatLng(Math.toDegrees(lat2), Math.toDegrees(lng2))
    }

    fun isLocationOn(context: Context?) : Boolean {

        // Returns false when the context or service is null. Only the GPS provider is checked, so
        // a device with network-only location reads as off.
        return context?.getSystemService(Context.LOCATION_SERVICE)?.run {
            return@run if (this is LocationManager) {
                this.isProviderEnabled(LocationManager.GPS_PROVIDER)
            } else throw TypeCastException("null cannot be cast to non-null type android.location.LocationManager")
        } ?: false

    }


    fun isLocationPermGranted(context: Context): Boolean {
        return PermissionsUtils.checkPermissionsGranted(context, listOf(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    fun isLatLngValid(loc: LatLng): Boolean {
        // A coordinate of exactly 0.0 is treated as unset, so any point on the equator or the
        // prime meridian counts as invalid.
        return loc.latitude != 0.0 && loc.longitude != 0.0
    }



    fun isInCurrentLocation(sourceLatLng: LatLng, destLatLng: LatLng) : Boolean {
        // The distance is in meters and the comparison is strict, so a distance exactly equal to
        // MIN_PERIMETER_RADIUS is not a match.
        return (getDistance(sourceLatLng.latitude, sourceLatLng.longitude,
            destLatLng.latitude, destLatLng.longitude) < Constants.MIN_PERIMETER_RADIUS)
    }

}
