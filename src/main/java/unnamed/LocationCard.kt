/*
 * Draws the location section of a profile as an expandable card with a country field, a city field
 * shown for only one country id, and a password field. The country and city fields are disabled,
 * so the user cannot type in them, and a tap is passed to the caller's click callbacks instead.
 * Saving, expanding and collapsing are handled by the callbacks passed to ExpandableCard. The
 * password field's masking follows isPasswordVisible, and onPasswordVisibilityChanged switches it.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.fennenex.ccid.domain.country.model.Country

@Composable
fun LocationCard(
    fieldContent: String,
    cityFieldContent: String,
    country: Country?,
    countryName: String?,
    countryId: Int?,
    isEditing: Boolean,
    loginErrorCode: LoginErrorCode?,
    errorMessage: String?,
    isExpanded: Boolean,
    onCollapse: (ProfileField) -> Unit,
    onExpand: (ProfileField) -> Unit,
    onSaveLocationUpdate: () -> Unit,
    onCityClicked: () -> Unit,
    onCountryClicked: () -> Unit,
    onPasswordConfirmationChanged: (String) -> Unit,
    isPasswordVisible: Boolean,
    onPasswordVisibilityChanged: () -> Unit,
) {
    // True only for a non-null errorMessage that has some non-whitespace text, so null or " "
    // gives false.
    val isError = errorMessage.isNullOrBlank().not()
    // expanded comes from the error flag and expanding from isExpanded, so an error keeps the card
    // open whatever isExpanded says.
    ExpandableCard(
        fieldName = ProfileField.LOCATION,
        fieldTitle = stringResource(id = R.string.location_title),
        fieldContent = fieldContent,
        expanded = isError,
        highlighted = isEditing,
        expanding = isExpanded,
        onExpand = onExpand,
        onCollapse = onCollapse,
        onSaveUpdates = onSaveLocationUpdate,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {

            // The shown name comes from the Country model first, then countryName, then empty
            // text. The remembered interaction source lasts across recompositions, and indication
            // = null turns off the tap ripple.
            FormTextField(
                isError = false,
                enabled = false,
                value = country?.name ?: countryName.orEmpty(),
                onValueChange = { },
                label = stringResource(id = R.string.country_label),
                placeholder = stringResource(id = R.string.country_hint),
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onCountryClicked
                ),
                trailingIcon = LocationCardIcons.countryTrailingIcon,
            )

            // The city field is only shown for country id 27
            if (countryId == 27) {
                // Uses the same disabled but clickable pattern as the country field, with its own
                // remembered interaction source.
                FormTextField(
                    isError = false,
                    enabled = false,
                    value = cityFieldContent,
                    onValueChange = { },
                    label = stringResource(id = R.string.city_label),
                    placeholder = stringResource(id = R.string.city_hint),
                    supportingText = stringResource(id = R.string.city_supporting_text),
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onCityClicked
                    ),
                    trailingIcon = LocationCardIcons.cityTrailingIcon,
                )
            }

            // The error state and the error text both depend on loginErrorCode being UNAUTHORIZED.
            // For any other code or null, the supporting text repeats the hint.
            FormTextField(
                value = errorMessage.orEmpty(),
                onValueChange = onPasswordConfirmationChanged,
                isError = loginErrorCode == LoginErrorCode.UNAUTHORIZED,
                label = stringResource(id = R.string.password_label),
                placeholder = stringResource(id = R.string.password_hint),
                supportingText = if (loginErrorCode == LoginErrorCode.UNAUTHORIZED) stringResource(id = R.string.password_error) else stringResource(
                    id = R.string.password_hint
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                ),
                trailingIcon = {
                    if (!errorMessage.isNullOrBlank()) {
                        // The visibility toggle appears only when errorMessage is not blank. Each
                        // tap flips the visualTransformation below between masked and plain text.
                        SupportIcon(onPasswordVisibilityChanged, isPasswordVisible)
                    }
                },
                visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            )
        }
    }
}
