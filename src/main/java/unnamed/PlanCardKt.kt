/*
 * Draws a selectable plan card in Compose that shows a logo, price lines and a radio button, and
 * that grows to list benefits when expanded. ExpandableCard picks chooseLargeLayout or
 * chooseNormalLayout for the header from the isLargeScreen boolean resource and passes both the
 * same PlanData fields. It then overlays a tag whose text getTagText picks. The caller owns the
 * expanded and isEnabled state: every click, on either the card or its radio button, only calls
 * onSelectPlan, so the caller must flip expanded for anything to change.
 */
package unnamed

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

/**
 * Draws one plan card whose colours, border and body depend on expanded. The card reads
 * isLargeScreen as a boolean resource several times, so padding, spacing and layout can differ by
 * screen size. isEnabled only reaches the header as isSelected, where it decides whether the
 * subtitle is shown.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ExpandableCard(
    isEnabled: Boolean,
    planData: PlanData,
    expanded: Boolean,
    onSelectPlan: () -> Unit
) {
    // Box draws its children in order, so the tag Text, declared after the Card, is drawn on top
    // of it; the Card's 12dp top padding leaves room for the tag to sit over the card's top edge.
    Box {

        // animateContentSize animates the height change when expanded toggles. The bezier control
        // points -0.3 and 1.4 lie outside 0..1, so the resize dips below and then overshoots its
        // end value before settling.
        Card(
            onClick = onSelectPlan,
            shape = RoundedCornerShape(12.dp),
            border = BorderStroke(1.dp, if (expanded) SelectedColor else UnselectedColor),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
                .padding(horizontal = if (booleanResource(BoolRes.isLargeScreen)) 24.dp else 16.dp)
                .animateContentSize(
                    animationSpec = tween(easing = CubicBezierEasing(0.6f, -0.3f, 0.4f, 1.4f))
                ),
            backgroundColor = if (expanded) HighlightColor.copy(alpha = 0.08f) else CardBackgroundColor,
            elevation = 0.dp,
        ) {

            // The inner padding matches the outer horizontal padding (24dp on large screens, 16dp
            // otherwise), which the tag's start offset below builds on.
            Column(
                modifier = Modifier
                    .padding(if (booleanResource(BoolRes.isLargeScreen)) 24.dp else 16.dp)
                    .fillMaxWidth(),
            ) {
                if (booleanResource(BoolRes.isLargeScreen)) {
                    chooseLargeLayout(
                        logo = painterResource(planData.plan.logo),
                        name = planData.name,
                        subtitle = planData.subtitle,
                        extra = planData.tag,
                        isSelected = isEnabled,
                        isExpanded = expanded,
                        onClick = onSelectPlan
                    )
                } else {
                    chooseNormalLayout(
                        logo = painterResource(planData.plan.logo),
                        name = planData.name,
                        subtitle = planData.subtitle,
                        extra = planData.tag,
                        isSelected = isEnabled,
                        isExpanded = expanded,
                        onClick = onSelectPlan
                    )
                }
                if (expanded) {
                    // The divider and everything below it are composed only while expanded, so
                    // collapsing removes them and animateContentSize shrinks the card.
                    Divider(
                        modifier = Modifier.padding(vertical = 12.dp),
                        color = SelectedColor
                    )
                    // A non-null planData.benefits is used as is, even when empty; only a null
                    // list falls back to resolving the plan's string resource ids, one string per
                    // id.
                    val benefits = planData.benefits ?:
                    planData.plan.benefits.map { stringResource(it) }
                    BenefitsList(benefits)

                    val note = stringResource(StringRes.academyNote)
                    // The note box appears only for the ACADEMY plan and only when the academyNote
                    // resource resolves to a non-empty string, so an empty resource hides it for
                    // every plan.
                    if (planData.plan == MembershipPlan.ACADEMY && note.isNotEmpty()) {
                        Spacer(
                            modifier = Modifier.size(if (booleanResource(BoolRes.isLargeScreen)) 12.dp else 16.dp)
                        )
                        Text(
                            text = note,
                            modifier = Modifier
                                .background(HighlightColor, RoundedCornerShape(8.dp))
                                .fillMaxWidth()
                                .padding(8.dp),
                            style = BodyTextStyle.copy(color = Color.White)
                        )
                    }
                }
            }
        }

        // Tag drawn over the top edge of the card
        Text(
            text = getTagText(
                planData.price,
                planData.priceLabel,
                stringResource(planData.plan.standardTag),
                planData.discount
            ),
            modifier = Modifier
                .padding(start = if (booleanResource(BoolRes.isLargeScreen)) 40.dp else 32.dp)
                .background(if (expanded) SelectedColor else UnselectedColor, RoundedCornerShape(6.dp))
                .padding(horizontal = 8.dp, vertical = 4.dp),
            color = Color.White,
            style = TagTextStyle
        )
    }
}


/**
 * Lays out the header in a single row: the logo on the left, and on the right a right-aligned
 * price column followed by the radio button. The radio button shows isExpanded and calls the same
 * onClick as the card, so both targets select the plan the same way.
 */
@Composable
fun chooseLargeLayout(
    logo: Painter,
    name: String,
    subtitle: String?,
    extra: String?,
    isSelected: Boolean,
    isExpanded: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = logo,
            contentDescription = "plan logo",
            modifier = Modifier.size(40.dp),
            contentScale = ContentScale.Fit
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                horizontalAlignment = Alignment.End
            ) {
                // The old-price line appears only when extra is non-null and non-empty. It joins
                // prefix, the struck-through extra put through priceFormat, and suffix, each span
                // styled with BodyTextStyle's size, weight and family in CaptionColor.
                if (!extra.isNullOrEmpty()) {
                    val prefix = stringResource(StringRes.oldPricePrefix)
                    val suffix = stringResource(StringRes.oldPriceSuffix)
                    Text(
                        text = buildAnnotatedString {
                            val style = SpanStyle(
                                color = CaptionColor,
                                fontSize = BodyTextStyle.fontSize,
                                fontWeight = BodyTextStyle.fontWeight,
                                fontFamily = BodyTextStyle.fontFamily
                            )
                            withStyle(style) { append(prefix) }
                            withStyle(
                                style.copy(color = OldPriceColor, textDecoration = TextDecoration.LineThrough)
                            ) {
                                append(stringResource(StringRes.priceFormat, extra))
                            }
                            withStyle(style) { append(suffix) }
                        }
                    )
                }

                // The name argument is shown through the priceFormat resource in PriceTextStyle.
                Text(
                    text = stringResource(StringRes.priceFormat, name),
                    style = PriceTextStyle.copy(color = Color.White)
                )

                // The subtitle needs both isSelected and a non-empty value; it is wrapped in
                // literal parentheses around the subtitleFormat result.
                if (isSelected && !subtitle.isNullOrEmpty()) {
                    Text(
                        text = " (" + stringResource(StringRes.subtitleFormat, subtitle) + ")",
                        style = BodyTextStyle.copy(color = SecondaryTextColor)
                    )
                }
            }
            RadioButton(
                selected = isExpanded,
                onClick = onClick,
                modifier = Modifier.padding(start = 12.dp),
                colors = RadioButtonDefaults.colors(
                    selectedColor = SelectedColor,
                    unselectedColor = UnselectedColor
                )
            )
        }
    }
}

/**
 * Lays out the header in two rows for regular screens: the logo and radio button share the top
 * row, and after an 8dp gap the price column sits below. The price pieces and their conditions
 * match chooseLargeLayout, except that the subtitle sits beside the price in a row instead of
 * under it.
 */
@Composable
fun chooseNormalLayout(
    logo: Painter,
    name: String,
    subtitle: String?,
    extra: String?,
    isSelected: Boolean,
    isExpanded: Boolean,
    onClick: () -> Unit
) {
    // Logo row
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        Image(
            painter = logo,
            contentDescription = "plan logo",
            modifier = Modifier.size(40.dp),
            contentScale = ContentScale.Fit
        )
        // The radio button is checked from isExpanded, not isSelected, and clicking it calls
        // onClick just as tapping the card does.
        RadioButton(
            selected = isExpanded,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(
                selectedColor = SelectedColor,
                unselectedColor = UnselectedColor
            )
        )
    }
    Spacer(
        modifier = Modifier
            .size(8.dp) // Adds a small space between the rows
    )
    Column {
        // The same old-price rule as the large layout applies here: nothing is drawn for a null or
        // empty extra.
        if (!extra.isNullOrEmpty()) {
            val prefix = stringResource(StringRes.oldPricePrefix)
            val suffix = stringResource(StringRes.oldPriceSuffix)
            Text(
                text = buildAnnotatedString {
                    val style = SpanStyle(
                        color = CaptionColor,
                        fontSize = BodyTextStyle.fontSize,
                        fontWeight = BodyTextStyle.fontWeight,
                        fontFamily = BodyTextStyle.fontFamily
                    )
                    withStyle(style) { append(prefix) }
                    withStyle(
                        style.copy(color = OldPriceColor, textDecoration = TextDecoration.LineThrough)
                    ) {
                        append(stringResource(StringRes.priceFormat, extra))
                    }
                    withStyle(style) { append(suffix) }
                }
            )
        }
        // The price and subtitle share a row aligned at the bottom, so the smaller subtitle text
        // lines up with the base of the larger price text.
        Row(verticalAlignment = Alignment.Bottom) {
            Text(
                text = stringResource(StringRes.priceFormat, name),
                style = PriceTextStyle.copy(color = Color.White)
            )

            // The subtitle is shown only when isSelected is true and subtitle is non-empty, in
            // parentheses after the price.
            if (isSelected && !subtitle.isNullOrEmpty()) {
                Text(
                    text = " (" + stringResource(StringRes.subtitleFormat, subtitle) + ")",
                    style = BodyTextStyle.copy(color = SecondaryTextColor)
                )
            }
        }
    }
}

/**
 * Picks the tag label by the first case that matches: a non-empty priceLabel, then a positive
 * price, then a non-null discount, then the plan's standard tag. For example, priceLabel null,
 * price 0 and discount 20 give the discountTag string formatted with 20. A zero or negative price
 * with a null discount falls through to tag.
 */
@Composable
fun getTagText(
    price: Int,
    priceLabel: String?,
    tag: String,
    discount: Int?
): String = when {
    !priceLabel.isNullOrEmpty() -> priceLabel
    // Only a price above zero counts here; 0 or a negative value moves on to the discount check.
    price > 0 -> stringResource(StringRes.priceTag, price)
    // A discount of 0 is still non-null, so it is formatted into discountTag rather than falling
    // back to tag.
    discount != null -> stringResource(StringRes.discountTag, discount)
    else -> tag
}
