// Stand-in for part of an ad SDK, which can't be had here.
package com.google.android.gms.internal.ads

/** An ad event. */
class M6(val name: String)
