/*
 * Wraps Material3 components in fixed styles taken from ThemeColors and the TextStyle builder
 * functions, so the account screens share one look. Some composables take colours as Long ARGB
 * values and wrap them in Color only when drawing. The text fields hold no state of their own: the
 * caller owns the value and receives each edit through onValueChange. IntentLauncher and
 * BirthdatePicker are plain helpers that take a Context rather than composables.
 */
package unnamed

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar
import androidx.compose.ui.focus.onFocusChanged
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/*
 * The account screens' shared look and the small parts they call: colours, text styles, the top
 * bar, text fields, prompts and toasts.
 */
typealias Color2 = Color

/**
 * Extension on Color.Companion, so it reads as Color.Contrast; it is always White.
 */
val Color.Companion.Contrast get() = White

/**
 * Some entries alias others: accent is primary and textPrimary is text. Changing primary therefore
 * also changes accent and labelColor().
 */
object ThemeColors {
    val primary = Color(0xFF2E7D32)
    val secondary = Color(0xFF1565C0)
    val tertiary = Color(0xFF6A1B9A)
    val accent = primary
    val text = Color(0xFF212121)
    val textPrimary = text
    val textSecondary = Color(0xFF616161)
    val mutedContent = Color(0xFF9E9E9E)
    val disabledSurface = Color(0xFFE0E0E0)
    val neutralBorder = Color(0xFFBDBDBD)
    val positive = Color(0xFFE8F5E9)
    val positiveBorder = Color(0xFF66BB6A)
    val negative = Color(0xFFFFEBEE)
    val negativeBorder = Color(0xFFE53935)
}

val EmailButtonBackgroundColor = Color.White
val GoogleButtonText = Color(0xFF757575)
val GoogleButtonBorder = Color(0xFFDADCE0)
val FacebookButtonBackground = Color(0xFF1877F2)

/**
 * Each call builds a new TextStyle; callers that change it with copy do not affect the others.
 */
fun buttonTextStyle() = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
fun titleTextStyle() = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)

/** Texts named through this holder: the social sign-in buttons' labels, the settings footer's terms and credit line. */
object Strings {
    // Each entry holds an Int resource id, not text; resolve it with stringResource or
    // Context.getString.
    val googleSignIn = R.string.googleSignIn
    val facebookSignIn = R.string.facebookSignIn
    val appleSignIn = R.string.appleSignIn
    val terms = R.string.terms
    val s2_bh = R.string.s2_bh
}

/**
 * Drawable resource ids, to be loaded with painterResource or similar.
 */
object AcornIcons {
    val Google = R.drawable.ic_google
    val Facebook = R.drawable.ic_facebook
    val Apple = R.drawable.ic_apple
}

/**
 * Alpha is applied through the modifier, so at 0f the spinner is invisible but keeps its space in
 * the layout.
 */
@Composable
fun LoadingIndicator(alpha: Float, color: Color) =
    CircularProgressIndicator(modifier = Modifier.alpha(alpha), color = color)

/**
 * color is an ARGB Long turned into a Color, e.g. 0xFF000000 gives opaque black. The container is
 * always white. The back and close icons have no content description.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginTopAppBar(titleRes: Int, color: Long, scrollBehavior: TopAppBarScrollBehavior, onBackClick: () -> Unit, onCloseClick: () -> Unit) =
    TopAppBar(
        title = { Text(stringResource(titleRes), color = Color(color)) },
        navigationIcon = { IconButton(onClick = onBackClick) { Icon(Icons.Default.ArrowBack, null) } },
        actions = { IconButton(onClick = onCloseClick) { Icon(Icons.Default.Close, null) } },
        scrollBehavior = scrollBehavior,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White),
    )

@Composable
fun LoginTitleText(text: String, modifier: Modifier = Modifier) = Text(text, modifier, style = titleTextStyle())

/**
 * isError and errorMessage are independent: the caller sets both to get the red outline together
 * with the message.
 */
@Composable
fun LoginTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    label: String,
    errorMessage: String? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) = Column(modifier) {
    OutlinedTextField(
        value = value, onValueChange = onValueChange, isError = isError, label = { Text(label) },
        trailingIcon = trailingIcon, keyboardOptions = keyboardOptions, visualTransformation = visualTransformation,
    )
    // The message is shown only when it is non-null, below the field and in negativeBorder.
    errorMessage?.let { Text(it, color = ThemeColors.negativeBorder) }
}

/** The icon beside the password that shows or hides it. */
@Composable
fun SupportIcon(onClick: () -> Unit, showing: Boolean) =
    IconButton(onClick = onClick) { Icon(Icons.Default.Info, null, tint = if (showing) ThemeColors.primary else ThemeColors.mutedContent) }

/**
 * Only the message Box gets 12.dp of vertical padding; the TextButton keeps its own sizing.
 * actionColor is an ARGB Long, like the top bar's colour.
 */
@Composable
fun RegisterPrompt(messageRes: Int, actionRes: Int, actionColor: Long, modifier: Modifier = Modifier, onClick: () -> Unit) =
    Row(modifier) {
        Box(Modifier.padding(vertical = 12.dp)) { Text(stringResource(messageRes)) }
        TextButton(onClick = onClick) { Text(stringResource(actionRes), color = Color(actionColor)) }
    }

/**
 * Adds 8.dp of space above and below the divider.
 */
@Composable
fun SectionDivider() = Divider(Modifier.padding(vertical = 8.dp))

/** Shows the account screens' messages and opens their links. */
object IntentLauncher {
    // Uses LENGTH_LONG. Toast.makeText needs a thread with a Looper, normally the main thread.
    fun show(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()

    // From a Context that is not an Activity, the intent needs FLAG_ACTIVITY_NEW_TASK. If no app
    // can handle it, startActivity throws ActivityNotFoundException.
    fun launch(context: Context, intent: Intent) = context.startActivity(intent)
}

/**
 * Unlike LoginTopAppBar, it has no close action and keeps the default TopAppBar colours.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackTopBar(title: String, scrollBehavior: TopAppBarScrollBehavior, onBackClick: () -> Unit) =
    TopAppBar(
        title = { Text(title) },
        navigationIcon = { IconButton(onClick = onBackClick) { Icon(Icons.Default.ArrowBack, null) } },
        scrollBehavior = scrollBehavior,
    )

/**
 * Secondary-grey bold 14.sp, passed into SectionTitle by callers.
 */
fun sectionTitleStyle() = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold, color = ThemeColors.textSecondary)

/**
 * style has no default, so every caller picks it, usually sectionTitleStyle().
 */
@Composable
fun SectionTitle(text: String, modifier: Modifier = Modifier, style: TextStyle) = Text(text, modifier, style = style)

/**
 * Passes straight through to BackTopBar; the two give the same bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(title: String, scrollBehavior: TopAppBarScrollBehavior, onBackClicked: () -> Unit) =
    BackTopBar(title, scrollBehavior, onBackClicked)

fun headlineTextStyle() = TextStyle(fontSize = 16.sp)

/**
 * The placeholder and supporting slots are always filled, so a line of supporting text is shown
 * even when the string is empty.
 */
@Composable
fun EmailTextField(
    value: String,
    onValueChange: (String) -> Unit,
    isError: Boolean,
    label: String,
    placeholder: String,
    supportingText: String,
    keyboardOptions: KeyboardOptions,
) = OutlinedTextField(
    value = value, onValueChange = onValueChange, isError = isError, label = { Text(label) },
    placeholder = { Text(placeholder) }, supportingText = { Text(supportingText) }, keyboardOptions = keyboardOptions,
)

fun defaultTextStyle() = TextStyle(fontSize = 14.sp)

/**
 * The version number is shown as plain text on the right, e.g. 12 shows "v12".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateUserTopBar(onLoginClicked: () -> Unit, scrollBehavior: TopAppBarScrollBehavior, version: Int) =
    TopAppBar(
        title = { Text(stringResource(R.string.create_user_title)) },
        navigationIcon = { IconButton(onClick = onLoginClicked) { Icon(Icons.Default.ArrowBack, null) } },
        actions = { Text("v$version", Modifier.padding(end = 16.dp), color = ThemeColors.mutedContent) },
        scrollBehavior = scrollBehavior,
    )

/** The create-account screen's link back to log-in (CcidSignInButton): the prompt plain, the action bold in the accent colour. */
object CcidTypography {
    // Prompt text: 14.sp in the theme text colour.
    fun prefixStyle() = defaultTextStyle().copy(color = ThemeColors.text)
    // Sets no colour, so the action takes the caller's colour or the surrounding content colour;
    // labelColor() supplies primary for it.
    fun labelStyle() = defaultTextStyle().copy(fontWeight = FontWeight.Bold)
}

/**
 * The same colour as accent, since both are primary.
 */
fun ThemeColors.labelColor() = primary

/**
 * A null placeholder or supportingText passes null rather than an empty Text, so no slot is drawn
 * for it. The focus listener is added after the caller's modifier, and onFocusChanged receives
 * only isFocused.
 */
@Composable
fun FormTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    enabled: Boolean = true,
    label: String,
    supportingText: String? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onFocusChanged: (Boolean) -> Unit = {},
    placeholder: String? = null,
) = OutlinedTextField(
    value = value, onValueChange = onValueChange, enabled = enabled, isError = isError, label = { Text(label) },
    placeholder = placeholder?.let { { Text(it) } },
    supportingText = supportingText?.let { { Text(it) } }, trailingIcon = trailingIcon, keyboardOptions = keyboardOptions,
    visualTransformation = visualTransformation,
    modifier = modifier.onFocusChanged { onFocusChanged(it.isFocused) },
)

/** Asks for a birth date; it is handed on as yyyy-MM-dd. */
object BirthdatePicker {
    // The dialog opens 18 years before today on the same month and day, e.g. on 10 June 2024 it
    // opens at 10 June 2006.
    fun show(context: Context, onDateSelected: (String) -> Unit) {
        val today = Calendar.getInstance()
        // DatePickerDialog gives a zero-based month, hence month + 1; picking 5 March 2001 (month
        // 2) yields "2001-03-05".
        DatePickerDialog(context, { _, year, month, day -> onDateSelected("%04d-%02d-%02d".format(year, month + 1, day)) },
            today.get(Calendar.YEAR) - 18, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
    }
}
