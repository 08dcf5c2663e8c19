/*
 * Chooses Api34PlatformService when the SDK level read by reflection is 34 or higher, and
 * otherwise the inherited service.
 */
package unnamed

public open class VersionGatedFactory : PlatformProvider() {
    private fun isSdkAtLeast(sdkVersion: Int): Boolean {
        // An unknown SDK level counts as new enough. This covers a missing Build class, a non-Int
        // field and a value of zero or less.
        val currentSdk = BuildVersion.sdkInt ?: return true
        return currentSdk >= sdkVersion
    }

    override fun createService(): PlatformService =
        if (isSdkAtLeast(34)) {
            Api34PlatformService()
        } else {
            super.createService()
        }

    public object BuildVersion {
        val sdkInt: Int? = run {
            val sdkIntField =
                runCatching {
                    Class.forName("android.os.Build\$VERSION")
                        .getField("SDK_INT")
                        .get(null) as? Int
                }.getOrNull()
            sdkIntField?.takeIf { it > 0 }
        }
    }
}
