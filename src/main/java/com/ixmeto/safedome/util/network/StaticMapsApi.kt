package com.ixmeto.safedome.util.network

import android.net.Uri

/**
 * Builds request URIs for the Google Static Maps API.
 */
object StaticMapsApi {
    /**
     * Query parameters are appended to this by UriBuilder.build.
     */
    private var BASE_URL = "https://maps.googleapis.com/maps/api/staticmap"

    /**
     * Class responsible for building an immutable [Uri] instance to be used to make the call to the
     * Static Maps API.
     */
    class UriBuilder {

        /**
         * Specifies the center of the map, equidistant from all **edges** of the map.
         *
         * Refer to [Center] class.
         */
        private var mCenter: Center? = null

        /**
         * Specifies the zoom level of the map, which determines the magnification level of the map.
         *
         * Specify an Integer value between 0 (the entire world) and 21+ (individual
         * buildings). This field is not applicable to a static map that contains multiple
         * markers which are not close to each other.
         */
        private var mZoomLevel: Int? = null

        /**
         * Defines the rectangular dimensions of the map image.
         *
         * Refer to [Size] class.
         */
        private var mSize: Size? = null

        /**
         * Affects the number of pixels that are returned. scale=2 returns twice as many pixels as
         * scale=1 while retaining the same coverage area and level of detail (i.e., the contents
         * of the map don't change).
         *
         * This is useful when developing for high-resolution displays, or when generating a map
         * for printing. The default value is 1. Accepted values are 2 and 4, which both produce
         * more pixels than the default.
         */
        private var mScaleLevel: Int? = null

        /**
         * Defines the format of the resulting image.
         *
         * The default format is PNG (usually PNG8). GIF, JPEG and PNG indicate images in those
         * formats, e.g., 'jpeg'.
         *
         * The following PNG subtypes can also be requested explicitly:
         * - PNG8 indicates a 8-bit indexed PNG image.
         * - PNG32 indicates a 24- or 32-bit color PNG image, or a transparent 8-bit indexed PNG
         * image.
         * Of the non-PNG image types, GIF and JPEG are most universally used in web-pages.
         */
        private var mFormat: String? = null

        /**
         * Defines the type of map to construct, i.e., the map's style.
         */
        private var mMapType: String? = null

        /**
         * Defines the language to use for display of labels on map tiles.
         *
         * Note that this parameter is ignored for 'terrain' and 'hybrid' tiles, since these
         * tiles tend to contain labels in the local language, when available.
         */
        private var mLanguage: String? = null

        /**
         * Define the appropriate borders to display, based on geo-political sensitivities.
         * Accepts a region code specified as a two-character ccTLD ('top-level domain') value.
         */
        private var mRegion: String? = null

        /**
         * Defines the center of the map from the given latitude and longitude.
         */
        fun setCenter(latitude: Double, longitude: Double): UriBuilder {
            // Setters store values without range or format checks. Calling one again overwrites
            // the earlier value, so a builder can be adjusted and built again.
            mCenter = Center(latitude, longitude)
            return this
        }

        fun setZoomLevel(zoomLevel: Int): UriBuilder {
            mZoomLevel = zoomLevel

            return this
        }

        fun setSize(width: Int, height: Int): UriBuilder {
            mSize = Size(width, height)

            return this
        }

        fun setScaleLevel(scaleLevel: Int): UriBuilder {
            mScaleLevel = scaleLevel

            return this
        }

        fun setFormat(format: String): UriBuilder {
            mFormat = format

            return this
        }

        fun setMapType(mapType: String): UriBuilder {
            mMapType = mapType

            return this
        }

        fun setLanguage(language: String): UriBuilder {
            mLanguage = language

            return this
        }

        fun setRegion(region: String): UriBuilder {
            mRegion = region

            return this
        }

        /**
         * Build is responsible for the construction of a [Uri] instance with the
         * Google Static Map API url along with all the query parameters defined by the various methods.
         *
         * @return a [Uri] instance with the Google Maps Static API url.
         */
        fun build(): Uri {
            // Only parameters that were set are appended, in this fixed order. Unset ones are left
            // out, so the service falls back to its own defaults, such as scale 1 and PNG format.
            val builder = Uri.parse(BASE_URL).buildUpon()

            if(mCenter != null) {
                // Gives "lat,lng", e.g. center=51.5,-0.12. appendQueryParameter percent-encodes
                // the value, including the comma.
                builder.appendQueryParameter("center", mCenter.toString())
            }

            if (mZoomLevel != null) builder.appendQueryParameter("zoom", mZoomLevel.toString())

            // For example, setSize(640, 480) gives size=640x480.
            if (mSize != null) builder.appendQueryParameter("size", mSize.toString())

            if (mScaleLevel != null) builder.appendQueryParameter("scale", mScaleLevel.toString())

            // Strings are sent exactly as given; no check that the service accepts them.
            if (mFormat != null) builder.appendQueryParameter("format", mFormat)

            if (mMapType != null) builder.appendQueryParameter("maptype", mMapType)

            if (mLanguage != null) builder.appendQueryParameter("language", mLanguage)

            if (mRegion != null) builder.appendQueryParameter("region", mRegion)

            return builder.build()
        }
    }

    /**
     * Holds the latitude and longitude values of the center of the map.
     */
    internal class Center constructor(private val mLatitude: Double,
                                      private val mLongitude: Double) {

        override fun toString(): String {
            // Double.toString output. Magnitudes below 0.001 come out in E notation, e.g. 1.0E-4.
            return mLatitude.toString() + "," + mLongitude
        }
    }

    /**
     * Holds the dimensions of the rectangular dimensions of the map image.
     */
    internal class Size constructor(private val mWidth: Int, private val mHeight: Int) {

        override fun toString(): String {
            // Width first, then height, e.g. 640x480.
            return mWidth.toString() + "x" + mHeight
        }
    }
}
