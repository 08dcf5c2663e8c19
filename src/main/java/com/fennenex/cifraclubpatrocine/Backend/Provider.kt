/*
 * A read-only content provider that returns a cursor over the local database for a single URI, and
 * only to callers whose package name matches one of three names read from resources. Insert,
 * update, delete and getType do nothing and return null or zero.
 */
package com.fennenex.cifraclubpatrocine.Backend

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Binder
import unnamed.DatabaseManager
import unnamed.ProviderCursorBuilder
import unnamed.StringRes

class Provider : ContentProvider() {
    /**
     * Set in onCreate, so query compares against null until the provider has been created.
     */
    var contentUri : Uri? = null

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {

        // Exact equality, so any other path or any query string gives null.
        if (uri != contentUri) return null
        val ctx = context ?: return null

        // Only callers whose package name is in the allow list may read the data
        var isNotAllowedPackageName = true
        val packageNameAllowList = arrayOf(
            ctx.resources.getString(StringRes.firstAllowedPackage),
            ctx.resources.getString(StringRes.secondAllowedPackage),
            ctx.resources.getString(StringRes.thirdAllowedPackage)
        )

        // Resolves the package of the binder caller; a null name matches no entry and is rejected.
        val packageName = ctx.packageManager.getNameForUid(Binder.getCallingUid())

        for (s in packageNameAllowList) {
            if (s == packageName) {
                isNotAllowedPackageName = false
                break
            }
        }

        if(isNotAllowedPackageName) return null

        val h = DatabaseManager.getInstance(ctx)
        return ProviderCursorBuilder(h.open()).build()
    }

    override fun onCreate(): Boolean {
        // The authority is built from the app's own package name, with the fixed path patrocine.
        contentUri = Uri.parse("content://${context?.packageName}.provider/patrocine")
        return true
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
}
