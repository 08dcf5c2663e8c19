/*
 * Composite view that shows yearly and monthly subscription offers, filled when it is built from
 * the subscriptions cached on unnamed.SubscriptionManager2. The constructors read three flags from
 * XML, then initViews inflates the layout, writes each offer's price and promotion line, and
 * decides whether the free-trial banner shows. formatPrice reads SubscriptionManager2.preferences
 * with !!, so that must be set before this view is built. monthButton and yearButton are public
 * for use by other code.
 */
package com.fennenex.cifraclubpatrocine.CustomViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.fennenex.cifraclubpatrocine.R

class PatrocineCustomGroup  : FrameLayout{

    private lateinit var yearGroup: LinearLayout
    private lateinit var monthGroup: LinearLayout
    private lateinit var yearPrice: TextView
    private lateinit var monthPrice: TextView
    private lateinit var freeTrialTitle: TextView

    lateinit var monthButton: CustomLoadButton
    lateinit var yearButton: CustomLoadButton

    private lateinit var freeTrialContainer: FrameLayout

    private var showMonthGroup: Boolean = false
    private var showYearGroup: Boolean = true
    private var showFreeTrialGroup: Boolean = true

    constructor(context: Context, attrs: AttributeSet) : super(context,attrs){
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        readAttributes(attrs)
    }

    // Drops the "R$" currency prefix when the matching preference is enabled
    fun formatPrice(price: String) : String {
        val preferences = unnamed.SubscriptionManager2.preferences!!
        // split runs only when the preference is on. With the preference on, "R$ 9,90" returns
        // "9,90", while "US$ 9,90", or any price with the preference off, comes back unchanged.
        if (preferences.getBoolean(resources.getString(R.string.pref_key_hide_currency), false) && price.split(" ")[0] == "R$") {
            return price.split(" ")[1]
        }
        else{
            return price
        }
    }

    fun initViews(){
        View.inflate(context, R.layout.patrocine_custom_group, this)

        yearGroup = findViewById(R.id.year_group)
        monthGroup = findViewById(R.id.month_group)
        yearButton = findViewById(R.id.yearly)
        monthButton = findViewById(R.id.monthly)
        yearPrice = findViewById(R.id.year_price)
        monthPrice = findViewById(R.id.month_price)
        freeTrialTitle = findViewById(R.id.free_trial_title)

        // Matches every character that is not a digit, so replacing matches with nothing keeps
        // only digits: "R$ 119,90" becomes "11990". The later division by 100 assumes exactly two
        // decimal places.
        val numberRegex = Regex("[^0123456789]")
        // hasYear and hasMonth hold each offer's haveFreeTrialValue flag and later decide whether
        // the free-trial banner shows; year and month stay null when the matching cached
        // subscription is null.
        var hasYear = false
        var year: Float? = null
        var hasMonth = false
        var month: Float? = null

        this.freeTrialContainer = findViewById(R.id.free_trial_container)

        unnamed.SubscriptionManager2.cachedYearlySubscription?.apply {
            hasYear = this@apply.haveFreeTrialValue

            val yearPromotionText: TextView = findViewById(R.id.year_promotion)

            // Four cases by free trial and promotional price. Both: the line uses days, the
            // promotional value and the regular value. Promotion only: it shows the regular value.
            // Trial only: it shows days and the regular value. Neither: the line is hidden.
            if (this@apply.haveFreeTrialValue && this@apply.promotionalValue != null) {
                yearPromotionText.visibility = View.VISIBLE
                yearPromotionText.text =
                    resources.getString(R.string.year_promotion_free_trial_discount, this@apply.days, this@apply.promotionalValue, this@apply.value)
            }
            else if (this@apply.promotionalValue != null && !this@apply.haveFreeTrialValue) {
                yearPromotionText.visibility = View.VISIBLE
                yearPromotionText.text = resources.getString(R.string.year_promotion_discount, this@apply.value)
            }
            else if (this@apply.promotionalValue == null && this@apply.haveFreeTrialValue) {
                yearPromotionText.visibility = View.VISIBLE
                yearPromotionText.text =
                        resources.getString(R.string.year_promotion_free_trial, this@apply.days, this@apply.value)
            }
            else {
                yearPromotionText.visibility = View.GONE
            }
            // The shown price prefers the promotional value over the regular one. For example, "R$
            // 119,90" gives year = 11990 / 100 / 12 ≈ 9.99.
            this@PatrocineCustomGroup.yearPrice.text = formatPrice(this@apply.promotionalValue ?: this@apply.value)
            // Yearly price spread over twelve months
            year = numberRegex.replace(this@apply.promotionalValue ?: this@apply.value, "").toFloat() / 100 / 12
        }

        unnamed.SubscriptionManager2.cachedMonthlySubscription?.apply {
            hasMonth = this@apply.haveFreeTrialValue

            val monthPromotionText: TextView = findViewById(R.id.month_promotion)
            // Unlike the yearly branch, the monthly promotion line depends only on
            // promotionalValue, not on the free trial. For example, "R$ 9,90" gives month = 9.9.
            month = if (this@apply.promotionalValue != null) {
                monthPromotionText.visibility = View.VISIBLE
                monthPromotionText.text = resources.getString(R.string.month_promotion_discount, this@apply.value)
                numberRegex.replace(this@apply.promotionalValue, "").toFloat() / 100
            } else {
                monthPromotionText.visibility = View.GONE
                numberRegex.replace(this@apply.value, "").toFloat() / 100
            }

            this@PatrocineCustomGroup.monthPrice.text = formatPrice(this@apply.promotionalValue ?: this@apply.value)
        }

        // Runs only when both subscriptions were cached. If either offers a free trial, the title
        // is filled in; otherwise the banner container is hidden. If either subscription is
        // missing, the container keeps its layout visibility.
        if (year != null && month != null) {
            if (hasYear || hasMonth) {
                // The days come from the monthly subscription even when only the yearly one has
                // the free trial.
                val days = unnamed.SubscriptionManager2.cachedMonthlySubscription!!.days.toString()
                freeTrialTitle.text = resources.getString(R.string.free_trial_title, days)
            } else {
                freeTrialContainer.visibility = View.GONE
            }
        }

        // Groups are only ever hidden here; a true flag leaves the layout's own visibility.
        if(!showMonthGroup){
            monthGroup.visibility = View.GONE
        }

        if(!showYearGroup){
            yearGroup.visibility = View.GONE
        }

    }

    fun readAttributes(attrs: AttributeSet){
        val styleable = context.obtainStyledAttributes(attrs,R.styleable.PatrocineCustomGroup)
        // These defaults match the field initialisers: month group hidden, year group and
        // free-trial flag on.
        showMonthGroup = styleable.getBoolean(R.styleable.PatrocineCustomGroup_showMonthGroup,false)
        showYearGroup = styleable.getBoolean(R.styleable.PatrocineCustomGroup_showYearGroup,true)
        showFreeTrialGroup = styleable.getBoolean(R.styleable.PatrocineCustomGroup_showFreeTrialGroup, true)
        styleable.recycle()

        initViews()
    }

    companion object{
        const val maxSize = 8
    }

}
