/*
 * Composes the academy onboarding block as a centered column: a title, a spacer, then one centered
 * paragraph. Every size and gap comes from the configuration remembered for the compact and wide
 * flags, so the title, the gap and the body text change together. The optional warning is appended
 * to the same annotated string, so it flows inside the paragraph and is not a separate element.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import com.fennenex.afinadorlite.R

@Composable
fun AcademyOnboarding(isCompact: Boolean, isWide: Boolean) {
    val screenConfiguration = rememberOnboardingConfiguration(isWide, isCompact)

    // Resolved up front so it can be tested below; when this resource resolves to an empty string,
    // no warning is appended.
    val languageNotes = stringResource(R.string.academy_language_warning)
    val learn = stringResource(R.string.learn)
    val courses = stringResource(R.string.other_courses)


    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        stringResource(R.string.go_beyond).brandTitle(screenConfiguration.titleSize, screenConfiguration.titleLineHeight)
        Spacer(modifier = Modifier.height(screenConfiguration.spacerBetweenTitleAndContent))
        Text(
            text = buildAnnotatedString {
                // Both spans share one text size, so only color and weight set the label apart
                // from the course text.
                withStyle(
                    SpanStyle(
                        color = HighlightColor,
                        fontSize = screenConfiguration.textSize,
                        fontWeight = FontWeight.Bold,
                    )
                ) {
                    append(learn)
                }
                withStyle(
                    SpanStyle(
                        color = SecondaryTextColor,
                        fontSize = screenConfiguration.textSize,
                    )
                ) {
                    // The separator sits in the secondary span, so the colon takes the body color,
                    // not the highlight.
                    append(": ")
                    append(courses)
                }
                if (languageNotes.isNotEmpty()) {
                    WarningText(text = languageNotes)
                }
            },
            modifier = Modifier.wrapContentHeight(Alignment.Top),
            textAlign = TextAlign.Center
        )
    }
}
