/*
 * Gives the subscription code's names to string resource ids; each value is an Int that is
 * resolved later with Context.getString.
 */
package unnamed

/** String resources of the subscription screens, under the names their code uses. */
object StringRes {
    val firstAppPackage = R.string.first_app_package
    val secondAppPackage = R.string.second_app_package
    val thirdAppPackage = R.string.third_app_package
    /**
     * The allowed packages point at the same three resources as the app packages, so both trios
     * resolve to the same names.
     */
    val firstAllowedPackage = R.string.first_app_package
    val secondAllowedPackage = R.string.second_app_package
    val thirdAllowedPackage = R.string.third_app_package
    val thanksTitle = R.string.thanks_title
    val thanksText = R.string.thanks_text
    val sponsoredThanksTitle = R.string.sponsored_thanks_title
    val sponsoredThanksText = R.string.sponsored_thanks_text
}
