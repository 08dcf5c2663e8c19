/*
 * A plain stand-in for the Support Library's ContextCompat (com.android.support:support-compat)
 * for this build: that AAR is served, but its resources clash with androidx core's in aapt.
 * Only the member the watch tuner calls; API 23+ reads colours from the Context itself.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
