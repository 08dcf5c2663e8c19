package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 *  Shows the terms checkbox next to the highlighted terms description.
 */
@Composable
fun TermsCheckbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit),
    enabled: Boolean,
    termsOfUseUrl: String,
    privacyPolicyUrl: String?,
    onUrlClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The checkbox and the link text share the accent color, so the links match the checkbox.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        DefaultCheckbox(
            checked = checked,
            enabled = enabled,
            onCheckedChange = onCheckedChange,
            textColor = ThemeColors.accent,
        )

        // Text with separate interactive parts
        TermsDescriptionHighlighted(
            termsOfUseUrl = termsOfUseUrl,
            privacyPolicyUrl = privacyPolicyUrl,
            onUrlClicked = onUrlClicked,
        )
    }
}

@Composable
fun TermsDescriptionHighlighted(termsOfUseUrl: String, privacyPolicyUrl: String?, onUrlClicked: (String) -> Unit) {
    // Create resource strings
    val termsOfUseString = stringResource(StringIds.termsOfUse)
    val privacyString =
        stringResource(
            StringIds.privacyPolicy,
        )
    // The two labels are formatted into the description, so each one can be found inside fullText
    // by indexOf. If a label is missing, indexOf returns -1 and the link range is invalid.
    val fullText =
        stringResource(
            StringIds.termsDescription,
            termsOfUseString,
            privacyString,
        )

    // Create annotated string with the interactive parts
    val annotatedString =
        buildAnnotatedString {
            val defaultStyle =
                SpanStyle(
                    color = ThemeColors.text,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                )
            // Links keep the size and weight of the plain text and change only its color.
            val interactiveStyle = defaultStyle.copy(color = ThemeColors.accent)

            // The text is appended first so that the indexOf offsets point at characters already
            // in the builder. indexOf matches only the first occurrence of each label.
            withStyle(defaultStyle) {
                // Insert full text
                append(fullText)
            }

            // If there is privacy policy url
            if (privacyPolicyUrl != null) {
                // Link and style the terms of use
                addUrl(
                    url = termsOfUseUrl,
                    start = fullText.indexOf(termsOfUseString),
                    end = fullText.indexOf(termsOfUseString) + termsOfUseString.length,
                    style = interactiveStyle,
                )

                // Link and style the privacy policy
                addUrl(
                    url = privacyPolicyUrl,
                    start = fullText.indexOf(privacyString),
                    end = fullText.indexOf(privacyString) + privacyString.length,
                    style = interactiveStyle,
                )
            } else {

                // Without a privacy policy url, the terms of use link spans from the terms of use
                // text to the end of the privacy policy text
                addUrl(
                    url = termsOfUseUrl,
                    start = fullText.indexOf(termsOfUseString),
                    end = fullText.indexOf(privacyString) + privacyString.length,
                    style = interactiveStyle,
                )
            }
        }

    // A tap looks up "URL" annotations at the tapped character. Taps outside a link find none and
    // do nothing. Only the first match is reported.
    ClickableText(
        text = annotatedString,
        modifier = Modifier.padding(end = 16.dp),
        onClick = { offset ->
            annotatedString
                .getStringAnnotations(
                    "URL",
                    offset,
                    offset,
                ).firstOrNull()
                ?.let { annotation ->
                    onUrlClicked(annotation.item)
                }
        },
    )
}

/**
 * Adds a "URL" annotation with [url] and applies [style] to the range from [start] to [end].
 */
fun AnnotatedString.Builder.addUrl(url: String, start: Int, end: Int, style: SpanStyle) {
    // The tag must stay "URL" because the click handler queries by that tag.
    addStringAnnotation(
        tag = "URL",
        annotation = url,
        start = start,
        end = end,
    )
    addStyle(
        style = style,
        start = start,
        end = end,
    )
}
