/*
 * Draws branded outlined sign-in buttons for Google, Facebook and Apple. Each brand composable
 * only picks a label string, an icon and colors. It forwards these, with the caller's modifier and
 * click handler, to SocialSignInButton. That function lays out a fixed-height bordered button with
 * the icon at the start and the label centered in the rest. Only the Google button adds a test
 * tag.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * The test tag is chained after the caller's modifier, so the caller's modifiers are kept and
 * tests can find this button by the tag.
 */
@Composable
fun GoogleSignInButton(modifier: Modifier = Modifier, onClick: () -> Unit) =
    SocialSignInButton(
        text = stringResource(Strings.googleSignIn),
        iconRes = AcornIcons.Google,
        textColor = GoogleButtonText,
        backgroundColor = Color.White,
        borderColor = GoogleButtonBorder,
        modifier = modifier.testTag("google_login_button"),
        onClick = onClick
    )

/**
 * The border is white, the same as the text, against the brand background color.
 */
@Composable
fun FacebookSignInButton(modifier: Modifier = Modifier, onClick: () -> Unit) =
    SocialSignInButton(
        text = stringResource(Strings.facebookSignIn),
        iconRes = AcornIcons.Facebook,
        textColor = Color.White,
        backgroundColor = FacebookButtonBackground,
        borderColor = Color.White,
        modifier = modifier,
        onClick = onClick
    )

/**
 * Black text and a black border on a white background.
 */
@Composable
fun AppleSignInButton(modifier: Modifier = Modifier, onClick: () -> Unit) =
    SocialSignInButton(
        text = stringResource(Strings.appleSignIn),
        iconRes = AcornIcons.Apple,
        textColor = Color.Black,
        backgroundColor = Color.White,
        borderColor = Color.Black,
        modifier = modifier,
        onClick = onClick
    )

/**
 * borderColor comes before backgroundColor in the parameter list, and the brand buttons pass both
 * by name.
 */
@Composable
fun SocialSignInButton(
    text: String,
    @DrawableRes iconRes: Int,
    textColor: Color,
    borderColor: Color,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The 4 dp corner radius and the 1 dp border width are fixed, and only the border color varies
    // by brand.
    val buttonShape = RoundedCornerShape(4.dp)
    val buttonBorder = BorderStroke(1.dp, borderColor)
    // 背景色と文字色だけを指定したボタンの色
    val buttonColors = ButtonDefaults.outlinedButtonColors(backgroundColor = backgroundColor, contentColor = textColor)
    // Content padding is zero and the height is fixed at 40 dp, so only the icon and label padding
    // below place the content inside the button.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(40.dp),
        shape = buttonShape,
        border = buttonBorder,
        colors = buttonColors,
        contentPadding = PaddingValues(0.dp)
    ) {
        // The icon has no content description. Its 8 dp of padding on each side around the 20 dp
        // icon takes a 36 dp slot at the start.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .size(20.dp)
        )
        // The 36 dp end padding matches the icon's 36 dp start slot, so centering in the remaining
        // width centers the label on the whole button. The text color is copied into the style so
        // it matches the button's content color.
        Text(
            text = text,
            modifier = Modifier
                .padding(end = 36.dp)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = buttonTextStyle().copy(color = textColor)
        )
    }
}
