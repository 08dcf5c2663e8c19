/*
 * Renders a plan-offer footer: an optional promotional line, then a plan button and an optional
 * not-now action. The layout is a Row on large screens and a stacked layout otherwise. showFooter
 * chooses between them with the is_large_screen resource and passes every argument through
 * unchanged. The click callbacks are only forwarded, never invoked here.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * A planMonths above zero selects the months title, while zero or below uses planName and
 * planPrice. showNotNowButton defaults to false.
 */
@Composable
fun showFooter(
    planMonths: Int,
    showNotNowButton: Boolean = false,
    planName: String,
    planPrice: String,
    promotionalOfferText: String,
    onPlanClicked: () -> Unit,
    onNotNowClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .background(AppColors.footerBackground())
            .padding(
                when {
                    // Large screens get 24dp padding and other screens get 16dp; the same resource
                    // also chooses the layout below.
                    booleanResource(BoolRes.is_large_screen) -> 24.dp
                    else -> 16.dp
                }
            ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.e,
    ) {
        // An empty promotional text adds no child, so no extra 16dp spacedBy gap appears above the
        // buttons.
        if (promotionalOfferText.isNotEmpty()) {
            Text(promotionalOfferText, style = AppTextStyles.footerText().copy(color = AppColors.promotionalText()))
        }

        when {
            booleanResource(BoolRes.is_large_screen) -> showLargeLayout(
                planMonths, planName, planPrice, showNotNowButton, onPlanClicked, onNotNowClicked
            )
            else -> {
                // The plan and not-now buttons emitted here become direct children of the Column,
                // so spacedBy puts 16dp between them.
                showNormalLayout(planMonths, planName, planPrice, showNotNowButton, onPlanClicked, onNotNowClicked)
                Spacer(
                    Modifier.a(WindowInsets.b)
                )
            }
        }
    }
}

@Composable
private fun showLargeLayout(
    planMonths: Int,
    planName: String,
    planPrice: String,
    showNotNowButton: Boolean,
    onPlanClicked: () -> Unit,
    onNotNowClicked: () -> Unit,
) {
    // When shown, the not-now button takes weight 1f and fills the width the plan button leaves.
    // IntrinsicSize.Max sizes the row to its tallest child.
    Row(modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max), horizontalArrangement = Arrangement.d, verticalAlignment = Alignment.j) {
        if (showNotNowButton) {
            TextActionButton(
                text = stringResource(StringRes.not_now),
                modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp).height(48.dp).weight(1f),
                color = Color.f,
                onClick = onNotNowClicked
            )

            Spacer(modifier = Modifier.width(16.dp))
        }

        PlanButton(
            title = when (planMonths > 0) {
                // Example: planMonths = 12 gives the months title filled with 12, and planMonths =
                // 0 gives the name-and-price title. The subtitle always shows planPrice.
                true -> stringResource(StringRes.plan_months_title, planMonths)
                else -> stringResource(StringRes.plan_name_price_title, planName, planPrice)
            },
            subtitle = stringResource(StringRes.plan_price_subtitle, planPrice),
            onClick = onPlanClicked
        )
    }
}

@Composable
private fun showNormalLayout(
    planMonths: Int,
    planName: String,
    planPrice: String,
    showNotNowButton: Boolean,
    onPlanClicked: () -> Unit,
    onNotNowClicked: () -> Unit,
) {
    PlanButton(
        title = when (planMonths > 0) {
            true -> stringResource(StringRes.plan_months_title, planMonths)
            else -> stringResource(StringRes.plan_name_price_title, planName, planPrice)
        },
        subtitle = stringResource(StringRes.plan_price_subtitle, planPrice),
        onClick = onPlanClicked
    )

    // Outside a Row this button has no weight; it stacks below the plan button.
    if (showNotNowButton) {
        TextActionButton(
            text = stringResource(StringRes.not_now),
            modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp).height(48.dp),
            color = Color.f,
            onClick = onNotNowClicked
        )
    }
}
