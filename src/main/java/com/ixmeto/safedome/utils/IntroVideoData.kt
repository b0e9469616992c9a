package com.ixmeto.safedome.utils

import android.net.Uri

/**
 * Class for holding video intro messages
 */
class IntroVideoData {
  /**
   * Both fields start null, and readers must cope with either being unset.
   */
  var videoUri: Uri? = null
  var videomsg: String? = null
}
