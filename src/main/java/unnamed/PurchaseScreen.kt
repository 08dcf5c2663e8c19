/*
 * Draws the subscription paywall in Compose. PurchaseScreen holds the chosen billing cycle as
 * local state, starting at ANNUAL. It shows a close button, a title and subtitle, optional cycle
 * chips, one PlanCard for each plan that passes the cycle filter, and a legal-notice link. Tapping
 * a chip changes the state, and the plan list recomposes. Each card hands its own PlanData back
 * through onSubscribeClicked, so the caller decides how the purchase is made.
 */
package unnamed

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The cycle a plan bills on; while the chips are shown, PurchaseScreen lists only the plans of the
 * selected cycle.
 */
enum class BillingCycle { MONTHLY, ANNUAL }

/** One plan as the paywall shows it; prices are display strings, [price] is per month. */
data class PlanData(
    val cycle: BillingCycle,
    val type: MembershipPlan,
    val price: String,
    val billingAmount: String?,
    val originalPrice: String?,
    val trialDays: Int = 0,
    val trialText: String,
    val offPercent: Int?,
    val tag: String?,
    val benefits: List<String>?
)

/**
 * Wraps the content in the default MaterialTheme and a Surface that fills the screen, so the
 * surface's background and content colour sit behind the paywall.
 */
@Composable
fun PatrocineTheme(content: @Composable () -> Unit) = MaterialTheme {
    Surface(modifier = Modifier.fillMaxSize(), content = content)
}

/**
 * The paywall: the plans of the chosen billing cycle (all of them when the cycle chips are
 * hidden), each with its price, offer and benefits and a subscribe button.
 */
@Composable
fun PurchaseScreen(
    plans: List<PlanData>,
    termsOfUseUrl: String,
    showCycleChip: Boolean,
    title: String?,
    subtitle: String?,
    videoUri: Uri?,
    onSubscribeClicked: (PlanData) -> Unit,
    onLegalNoticeClicked: () -> Unit,
    onCloseClicked: () -> Unit
) {
    // remember keeps the selection across recompositions only; it is not rememberSaveable, so a
    // configuration change resets it to ANNUAL.
    var cycle by remember { mutableStateOf(BillingCycle.ANNUAL) }
    // verticalScroll comes before padding, so the 16 dp padding lies inside the scrolling content
    // and scrolls with it.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // align(Alignment.End) places the close button at the right edge of the Column, while
        // everything else stays left-aligned.
        TextButton(onClick = onCloseClicked, modifier = Modifier.align(Alignment.End)) {
            Text(stringResource(R.string.patrocine_close))
        }
        // Only a null title or subtitle falls back to the resource text; an empty string is shown
        // as it is.
        Text(title ?: stringResource(R.string.patrocine_screen_title), fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Text(subtitle ?: stringResource(R.string.patrocine_screen_subtitle))
        // The chips appear only when showCycleChip is set, and that flag also decides whether the
        // plan list below is filtered.
        if (showCycleChip) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                CycleChip(R.string.patrocine_yearly, cycle == BillingCycle.ANNUAL) { cycle = BillingCycle.ANNUAL }
                CycleChip(R.string.patrocine_monthly, cycle == BillingCycle.MONTHLY) { cycle = BillingCycle.MONTHLY }
            }
        }
        // With the chips hidden, the predicate is true for every plan. With them shown, only plans
        // of the selected cycle pass, so a list with no ANNUAL plans starts out empty.
        plans.filter { !showCycleChip || it.cycle == cycle }.forEach { plan ->
            PlanCard(plan) { onSubscribeClicked(plan) }
        }
        // The underlined legal notice is the only clickable text; it calls onLegalNoticeClicked.
        Text(
            stringResource(R.string.patrocine_legal_notice),
            textDecoration = TextDecoration.Underline,
            modifier = Modifier.clickable(onClick = onLegalNoticeClicked)
        )
    }
}

/**
 * label is a string resource id. The selected cycle is shown as a filled Button and the other as
 * an OutlinedButton. Both run onClick, so tapping the selected chip just sets the same cycle
 * again.
 */
@Composable
private fun CycleChip(label: Int, selected: Boolean, onClick: () -> Unit) =
    if (selected) Button(onClick = onClick) { Text(stringResource(label)) }
    else OutlinedButton(onClick = onClick) { Text(stringResource(label)) }

/**
 * One bordered card per plan. The header, the prices, the trial text and the benefits each use the
 * plan's own values and fall back to the MembershipPlan resources where a value is null.
 */
@Composable
private fun PlanCard(plan: PlanData, onSubscribe: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .border(1.dp, Color.Gray, RoundedCornerShape(8.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // With a null contentDescription, accessibility services treat the logo as decorative
            // and skip it.
            Image(painterResource(plan.type.logo), contentDescription = null, modifier = Modifier.size(24.dp))
            Text(stringResource(plan.type.planName), fontWeight = FontWeight.Bold)
            // A null tag falls back to the plan type's standardTag resource.
            Text(plan.tag ?: stringResource(plan.type.standardTag))
            // The discount badge appears only when offPercent is non-null; the number is formatted
            // into the patrocine_off string.
            plan.offPercent?.let { Text(stringResource(R.string.patrocine_off, it)) }
        }
        // The original price, struck through, appears only when one is given.
        plan.originalPrice?.let { Text(it, textDecoration = TextDecoration.LineThrough) }
        Text(stringResource(R.string.patrocine_per_month, plan.price), fontSize = 20.sp)
        // Shown only when billingAmount is non-null, formatted into the billed-yearly string.
        plan.billingAmount?.let { Text(stringResource(R.string.patrocine_billed_yearly, it)) }
        // A blank trial text is hidden. The benefits that follow use the plan's own list when it
        // is non-null, otherwise the type's benefit resources, and each line gets a bullet.
        if (plan.trialText.isNotBlank()) Text(plan.trialText)
        (plan.benefits ?: plan.type.benefits.map { stringResource(it) }).forEach { Text("• $it") }
        // The full-width button calls onSubscribe, which PurchaseScreen binds to this card's plan.
        Button(onClick = onSubscribe, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.patrocine_subscribe))
        }
    }
}
