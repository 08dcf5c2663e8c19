/*
 * Reads typed values from a back-stack entry's argument Bundle, returning null when the entry or
 * its arguments are missing.
 */
package unnamed

import androidx.navigation.NavBackStackEntry

object NavArgsReader {
    fun getActivatedStatus(navBackStackEntry: NavBackStackEntry?): Boolean? {
        val arguments = navBackStackEntry?.arguments ?: return null
        // A missing key yields false from the Bundle, not null.
        return arguments.getBoolean("activated_status")
    }

    fun getProductId(navBackStackEntry: NavBackStackEntry?): String? {
        val arguments = navBackStackEntry?.arguments ?: return null
        return arguments.getString("product_id")
    }
}
