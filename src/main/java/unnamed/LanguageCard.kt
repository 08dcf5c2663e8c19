/*
 * Renders the language section of a profile form as an expandable card. LanguageCard passes its
 * flags and callbacks into ExpandableCard and fills its body with four things stacked vertically:
 * a prompt with a clickable "click here" span, a divider, a read-only field showing the chosen
 * language, and a password field. Neither composable keeps any form state of its own. The
 * language, the password text, the visibility flag and the error code all come in as parameters,
 * so the caller must pass new values after each callback for the screen to change.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Only the appended click-here text is clickable. Its colour falls back to ThemeColors.primary
 * when color is null, and the rest of the text uses ThemeColors.text.
 */
@Composable
fun ClickHereLanguageText(color: Color?, onClickHere: () -> Unit) {
    val clickHere = stringResource(StringConstants.CLICK_HERE)
    val annotatedString = buildAnnotatedString {
        append(stringResource(StringConstants.TAP))
        // The annotation is pushed before the styled text and popped after it, so the tagged range
        // covers exactly the clickHere text and nothing else.
        pushStringAnnotation(
            tag = "device_configs",
            annotation = "device_configs"
        )
        withStyle(
            style = SpanStyle(
                color = color ?: ThemeColors.primary,
                fontWeight = FontWeight.Bold
            )
        ) {
            append(clickHere)
        }
        pop()
    }
    // The tap offset is looked up in the annotation range, so a tap on the leading prompt finds no
    // annotation and onClickHere is not called.
    ClickableText(
        text = annotatedString,
        style = defaultTextStyle().copy(
            color = ThemeColors.text,
            lineHeight = 21.sp
        ),
        onClick = { offset ->
            annotatedString.getStringAnnotations(
                tag = "device_configs",
                start = offset,
                end = offset
            )
                .firstOrNull()?.let {
                    onClickHere()
                }
        }

    )
}

@Composable
fun LanguageCard(
    primaryLanguage: Language?,
    secondaryLanguage: Language?,
    isCardExpanded: Boolean,
    currentFormLanguage: String?,
    languageErrorCode: LoginErrorCode?,
    color: Color?,
    isLanguageEditing: Boolean,
    onOpenLanguageConfigs: () -> Unit,
    onCollapse: (ProfileField) -> Unit,
    onExpand: (ProfileField) -> Unit,
    onSaveLanguageUpdate: () -> Unit,
    onLanguageClick: () -> Unit,
    onPasswordConfirmationChanged: (String) -> Unit,
    isPasswordVisible: Boolean,
    onPasswordVisibilityChanged: () -> Unit
) {
    val language = stringResource(StringConstants.LANGUAGE)
    // The card summary text comes from secondaryLanguage only. When it is null, orEmpty turns the
    // result into an empty string.
    val languageValue = secondaryLanguage?.let { language ->
        stringResource(language.textId)
    }.orEmpty()
    // The password text decides expanded. For example, null, "" or "  " give false, and any
    // non-blank entry gives true. The separate expanding flag comes from isCardExpanded.
    val isLanguageFieldValid = !currentFormLanguage.isNullOrBlank()
    ExpandableCard(
        fieldName = ProfileField.LANGUAGE,
        fieldTitle = language,
        fieldContent = languageValue,
        expanded = isLanguageFieldValid,
        highlighted = isLanguageEditing,
        expanding = isCardExpanded,
        onExpand = onExpand,
        onCollapse = onCollapse,
        onSaveUpdates = onSaveLanguageUpdate,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ClickHereLanguageText(
                color = color,
                onOpenLanguageConfigs
            )
            Divider(modifier = Modifier.padding(top = 24.dp, bottom = 24.dp))
            // Shows primaryLanguage's text when present, otherwise secondaryLanguage's text, and
            // an empty string when both are null.
            val currentSelectedLanguage = primaryLanguage?.let { stringResource(it.textId) } ?: secondaryLanguage?.let { stringResource(it.textId) }.orEmpty()
            val languageLabel = stringResource(StringConstants.LANGUAGE)
            // The field only shows the selection; taps on it open the language choice
            FormTextField(
                value = currentSelectedLanguage,
                onValueChange = NoOpStringCallback,
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onLanguageClick
                ),
                isError = false,
                enabled = false,
                label = languageLabel,
                trailingIcon = {
                    Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = null)
                }
            )
            // Only LoginErrorCode.UNAUTHORIZED marks the field as an error and adds its supporting
            // text; null or any other code shows a normal field. Input stays masked unless
            // isPasswordVisible is true.
            FormTextField(
                value = currentFormLanguage.orEmpty(),
                onValueChange = onPasswordConfirmationChanged,
                isError = languageErrorCode == LoginErrorCode.UNAUTHORIZED,
                label = stringResource(StringConstants.ENTER_PASSWORD),
                supportingText = if(languageErrorCode == LoginErrorCode.UNAUTHORIZED)stringResource(StringConstants.UNAUTHORIZED) else null,
                trailingIcon = {
                    // The visibility toggle is only shown once something has been typed
                    if (!currentFormLanguage.isNullOrBlank()) {
                        SupportIcon(onPasswordVisibilityChanged, isPasswordVisible)
                    }
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                visualTransformation = if(isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation()
            )
        }
    }
}
