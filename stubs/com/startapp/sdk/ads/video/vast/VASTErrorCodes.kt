// Stand-in for part of an ad SDK, which can't be had here.
package com.startapp.sdk.ads.video.vast

class VASTErrorCodes(val code: Int)
