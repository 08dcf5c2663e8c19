/*
 * Draws an onboarding page with a title, a spacer and one centred paragraph whose words alternate
 * between plain white and bold red. All sizes come from a configuration chosen by the tablet and
 * landscape flags.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import com.fennenex.afinadorlite.R

@Composable
fun ProOnboarding(
    isLandscape: Boolean,
    isTablet: Boolean,
) {
    // Title size, spacing and body text metrics all come from here, so the layout changes between
    // variants only through the two flags.
    val configuration = onboardingScreenConfiguration(isTablet = isTablet, isLandscape = isLandscape)

    // The strings are read here because stringResource is composable and cannot be called inside
    // the builder lambda of buildAnnotatedString, which is not composable.
    val inAddition = stringResource(R.string.in_addition)
    val browse = stringResource(R.string.browse)
    val have = stringResource(R.string.have)
    val discounts = stringResource(R.string.discounts)
    val more = stringResource(R.string.more)

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        OnboardingTitle(
            text = stringResource(R.string.subscribe_and_enjoy),
            fontSize = configuration.titleSize,
            lineHeight = configuration.titleLineHeight
        )

        Spacer(modifier = Modifier.height(configuration.spacerBetweenTitleAndContent))

        Text(
            text = buildAnnotatedString {
                // This paragraph style gives every span inside it one line height. The nested span
                // styles only change size, weight and colour.
                withStyle(
                    style = ParagraphStyle(
                        lineHeight = configuration.textLineHeight,
                    )
                ) {
                    withStyle(style = SpanStyle(fontSize = configuration.textSize, color = Color.White)) { append(inAddition) }
                    // Spaces appended outside a span get only the paragraph style, not the
                    // configured text size or colour.
                    append(" ")
                    // Highlighted words use bold red, and the words between them use plain white.
                    withStyle(
                        style = SpanStyle(
                            fontSize = configuration.textSize,
                            fontWeight = FontWeight.Bold,
                            color = Color.Red
                        )
                    ) { append(browse) }
                    // The comma and the space after it are written inside the white span, so no
                    // separate space is appended before this word.
                    withStyle(style = SpanStyle(fontSize = configuration.textSize, color = Color.White)) {
                        append(", ")
                        append(have)
                    }
                    append(" ")
                    withStyle(
                        style = SpanStyle(
                            fontSize = configuration.textSize,
                            fontWeight = FontWeight.Bold,
                            color = Color.Red
                        )
                    ) { append(discounts) }
                    append(" ")
                    withStyle(style = SpanStyle(fontSize = configuration.textSize, color = Color.White)) { append(more) }
                }
            },
            modifier = Modifier.wrapContentSize(Alignment.Center),
            textAlign = TextAlign.Center,
        )
    }
}
