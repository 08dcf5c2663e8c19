/*
 * Shows a scrollable plan-picking screen inside a Scaffold whose bottom bar shows the selected
 * plan's name, price and footer. Two remembered states drive the screen: the selected period,
 * which starts at ANNUAL, and the selected plan, which starts at the first entry of plansData. The
 * period selector changes both states, and tapping a card changes only the plan. The footer reads
 * both states on each recomposition. The terms line is an annotated string whose link range is
 * tagged "URL", so only taps inside that range call onTermsOfUseClicked.
 */
package unnamed

import android.net.Uri
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * A null title or subtitle falls back to the planTitle or planSubtitle string resource, and
 * imageUri and onCloseClicked are handed straight to InterstitialImage.
 */
@Composable
fun NormalScreenInterstitialLayout(
    plansData: List<PlanItem>,
    termsOfUseUrl: String,
    showPeriodSelector: Boolean = true,
    title: String? = null,
    subtitle: String? = null,
    imageUri: Uri? = null,
    periodLabel: String? = null,
    onPlanClicked: (PlanItem) -> Unit,
    onTermsOfUseClicked: () -> Unit,
    onCloseClicked: () -> Unit
) {
    val systemUiController = rememberSystemUiController()
    // The period starts at ANNUAL even when showPeriodSelector is false, so with the selector
    // hidden only annual cards can ever be listed.
    val selectedPeriod = remember { mutableStateOf(PlanPeriod.ANNUAL) }
    // first() throws on an empty list, so plansData must hold at least one item; since remember
    // has no keys, a new plansData does not reset this selection.
    val selectedPlan = remember { mutableStateOf(plansData.first()) }

    // This sits directly in the composable body rather than in an effect, so it runs on every
    // recomposition.
    systemUiController.setStatusBarColor(Color.d())

    // While the period is ANNUAL the selected plan's annualPrice is force-unwrapped, so any plan
    // reachable then must carry a non-null annualPrice. The click lambda is keyed on the state
    // holder, not its value, so it reads the plan current at tap time. The content pads its bottom
    // by the Scaffold's bottom padding so the last items can scroll clear of the footer.
    Scaffold(
        bottomBar = {
            val planId = selectedPlan.value.id
            val planName = stringResource(selectedPlan.value.plan.planName)
            val price = if (selectedPeriod.value == PlanPeriod.ANNUAL) stringResource(
                StringRes.annualPriceFormat,
                selectedPlan.value.annualPrice!!
            ) else stringResource(
                StringRes.monthlyPriceFormat,
                selectedPlan.value.price
            )
            val footer = selectedPlan.value.footerText
            val onPlanClicked = remember(onPlanClicked, selectedPlan) { { onPlanClicked(selectedPlan.value) } }
            showFooter(
                footerId = planId,
                buttonText = planName,
                priceText = price,
                footerText = footer,
                onPlanClicked = onPlanClicked,
                onCloseClicked = onCloseClicked
            )
        },
        backgroundColor = Colors.background,
        content = {
            Column(
                modifier = q7a.a(
                    Modifier
                        .background(Colors.background)
                        .padding(bottom = it.calculateBottomPadding())
                ).verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                InterstitialImage(imageUri = imageUri, onCloseClicked = onCloseClicked)
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    modifier = Modifier.align(Alignment.Start).padding(horizontal = 16.dp),
                    text = title ?: stringResource(StringRes.planTitle),
                    color = Color.f(),
                    style = Typography.title,
                    textAlign = TextAlign.Start
                )
                Text(
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 16.dp),
                    text = subtitle ?: stringResource(StringRes.planSubtitle),
                    color = Colors.subtitle,
                    style = Typography.subtitle,
                    textAlign = TextAlign.Start
                )
                if (showPeriodSelector) {
                    PlanPeriodSelector(
                        options = PlanPeriod.values().toList(),
                        selected = selectedPeriod.value,
                        onSelected = { planPeriod ->
                            selectedPeriod.value = planPeriod
                            selectedPlan.value = plansData.find {
                                // Switching period keeps the same plan tier if that tier exists in
                                // the new period, otherwise it takes the first item of that
                                // period; first throws if the period has no items at all.
                                it.period == planPeriod && it.plan == selectedPlan.value.plan
                            } ?: plansData.first { it.period == planPeriod }
                        },
                        label = periodLabel
                    )
                    Spacer(modifier = Modifier.height(18.dp))
                }
                // Keyed on the period, so each period change swaps the whole card list using the
                // cross-fade from PlanPeriodTransitionSpec.
                AnimatedContent(
                    targetState = selectedPeriod.value,
                    transitionSpec = PlanPeriodTransitionSpec,
                    label = ""
                ) {
                    Column {
                        // Cards are highlighted by comparing the plan field, not the whole item,
                        // and only annual cards get true as the first argument.
                        plansData.filter { item -> item.period == it }.forEach { planItem ->
                            ExpandableCard(
                                planItem.period == PlanPeriod.ANNUAL,
                                planItem,
                                selectedPlan.value.plan == planItem.plan,
                                onPlanSelected = { selectedPlan.value = planItem }
                            )
                            Spacer(modifier = Modifier.height(26.dp))
                        }
                    }
                }
                Spacer(modifier = Modifier.height(19.dp))
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val prefix = stringResource(StringRes.termsPrefix)
                    val termsText = stringResource(StringRes.termsFormat, prefix)
                    // For example, if the prefix starts at offset 9 and is 5 characters long, the
                    // link range is 9 until 14, with the end exclusive.
                    val prefixStart = termsText.indexOf(prefix)
                    val prefixEnd = prefixStart + prefix.length
                    val termsStyle = SpanStyle(
                        color = Colors.link,
                        fontSize = Typography.terms.fontSize,
                        fontWeight = Typography.terms.fontWeight,
                        fontFamily = Typography.terms.fontFamily
                    )
                    val annotatedText = buildAnnotatedString {
                        // The whole text gets the base terms style first, and the addStyle call
                        // below then recolours and reweights only the link range.
                        pushStyle(termsStyle)
                        append(termsText)
                        pop()

                        // The tag must match the "URL" lookup in onClick, or no tap would ever
                        // find the annotation.
                        addStringAnnotation(
                            tag = "URL",
                            annotation = termsOfUseUrl,
                            start = prefixStart,
                            end = prefixEnd
                        )
                        addStyle(
                            termsStyle.copy(color = Colors.linkText, fontWeight = FontWeight.a()),
                            prefixStart,
                            prefixEnd
                        )
                    }
                    ClickableText(
                        text = annotatedText,
                        style = TextStyle(textAlign = TextAlign.Center),
                        onClick = { offset ->
                            // Only taps inside the annotated link range open the terms of use
                            if (annotatedText.getStringAnnotations("URL", offset, offset).firstOrNull() != null) {
                                onTermsOfUseClicked()
                            }
                        }
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    )
}
