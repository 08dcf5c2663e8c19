/*
 * Lists two membership plans, each bound to Android resource IDs: a string for the name, a
 * drawable for the logo, a list of benefit strings and a string for the standard tag. The length
 * of the benefits list sets how many benefits a plan shows, five for PRO and four for ACADEMY.
 */
package unnamed

/**
 * The membership plans, each with a name, logo, list of benefits and standard tag.
 */
enum class MembershipPlan(
    val planName: Int,
    val logo: Int,
    val benefits: List<Int>,
    val standardTag: Int,
) {
    PRO(
        planName = R.string.plan_pro,
        logo = R.drawable.logo_pro,
        benefits = listOf(
            R.string.benefit_pro_1,
            R.string.benefit_pro_2,
            R.string.benefit_pro_3,
            R.string.benefit_pro_4,
            R.string.benefit_pro_5,
        ),
        standardTag = R.string.tag_pro_standard,
    ),

    ACADEMY(
        planName = R.string.plan_academy,
        logo = R.drawable.logo_academy,
        benefits = listOf(
            R.string.benefit_academy_1,
            R.string.benefit_academy_2,
            R.string.benefit_academy_3,
            R.string.benefit_academy_4,
        ),
        standardTag = R.string.tag_academy_standard,
    ),
}
