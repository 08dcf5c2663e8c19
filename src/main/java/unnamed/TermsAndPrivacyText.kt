/*
 * Renders a localized sentence naming the terms of use and the privacy policy, with the whole text
 * styled and one or two ranges marked as URL annotations. Each tap passes the character offset to
 * onClick, which looks up a "URL"-tagged annotation there and hands its item to onUrlClicked.
 * Offsets with no such annotation are ignored.
 */
package unnamed

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

@Composable
fun TermsAndPrivacyText(
    termsOfUseUrl: String,
    privacyUrl: String?,
    onUrlClicked: (String) -> Unit
) {
    val termsName: String = stringResource(R.string.terms_of_use)
    val privacyName: String = stringResource(R.string.privacy_policy)
    val fullText = stringResource(R.string.terms_and_privacy_format, termsName, privacyName)

    val annotatedString = buildAnnotatedString {

        val termsStartIndex = fullText.indexOf(termsName)
        val privacyStartIndex = fullText.indexOf(privacyName)
        val termsEndIndex = termsStartIndex + termsName.length
        val privacyEndIndex = privacyStartIndex + privacyName.length

        val style = SpanStyle(
            color = ThemeColors.primary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )

        // The link style covers the whole sentence, so linked names and connecting words look the
        // same.
        withStyle(style) {
            append(fullText)
        }

        // In the example above, the single-link case spans 9..26, so the word "and" between the
        // names is clickable too.
        if (privacyUrl != null) {
            addUrl(
                url = termsOfUseUrl,
                start = termsStartIndex,
                end = termsEndIndex,
                style = style
            )
            addUrl(
                url = privacyUrl,
                start = privacyStartIndex,
                end = privacyEndIndex,
                style = style
            )
        } else {
            // Without a privacy URL a single link spans both names
            addUrl(
                url = termsOfUseUrl,
                start = termsStartIndex,
                end = privacyEndIndex,
                style = style
            )
        }
    }

    // Querying with start and end both equal to the tapped offset returns only annotations that
    // cover that character.
    ClickableText(
        text = annotatedString,
        onClick = {
            annotatedString.getStringAnnotations(
                tag = "URL",
                start = it,
                end = it
            ).firstOrNull()?.let { annotation ->
                onUrlClicked(annotation.item)
            }
        }
    )
}
