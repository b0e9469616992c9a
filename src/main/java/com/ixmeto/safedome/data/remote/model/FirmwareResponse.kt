/*
 * Immutable record pairing a URI string with a current flag and a version string.
 */
package com.ixmeto.safedome.data.remote.model

data class FirmwareResponse(val uri: String,
                            val current: Boolean,
                            val newVersion: String)
