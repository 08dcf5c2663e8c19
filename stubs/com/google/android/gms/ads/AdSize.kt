// Plain stand-in of Google Mobile Ads' banner size (not served here) for this build: a width and a
// height in dp, which a banner view needs before it loads.
package com.google.android.gms.ads

class AdSize(val width: Int, val height: Int)
