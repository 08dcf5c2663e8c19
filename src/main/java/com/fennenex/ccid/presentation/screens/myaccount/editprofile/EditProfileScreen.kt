/*
 * Shows the profile editing screen, driven by a view model's state flow. EditProfileScreen
 * collects that state and passes results from the country, city and language pickers to the view
 * model as events. It reloads on resume while an e-mail change is pending and hands one-off
 * effects to EditProfileEffectCollector. EditProfileContent holds no state of its own: it builds
 * display strings from the ui state and the saved user, and turns user actions into
 * EditProfileEvent values sent to onEvent. Data therefore moves from state to content to event to
 * view model and back as new state.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil.compose.rememberAsyncImagePainter
import unnamed.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import com.fennenex.ccid.R
import androidx.compose.runtime.State
import com.fennenex.ccid.domain.city.model.City
import com.fennenex.ccid.domain.country.model.Country
import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.AddEmailScreenDestination
import unnamed.BirthdateCard
import unnamed.CityListScreenDestination
import unnamed.CountryListScreenDestination
import unnamed.CreatePasswordScreenDestination
import unnamed.DeleteAccountButton
import unnamed.EditProfileTopBar
import unnamed.EditProfileUiState
import unnamed.EmailCard
import unnamed.Language
import unnamed.LanguageListScreenDestination
import unnamed.LanguageCard
import unnamed.LocationCard
import unnamed.NameSection
import unnamed.PasswordCard
import unnamed.ProfileField
import unnamed.ProfilePictureOptions
import unnamed.SectionTitle
import unnamed.sectionTitleStyle

/**
 * Entry composable: wires navigation results, lifecycle refreshes, effect collection and the
 * redirects for incomplete accounts, then delegates all drawing to EditProfileContent.
 */
@Composable
fun EditProfileScreen(
    navigator: DestinationsNavigator,
    resultRecipientCountry: ResultRecipient<CountryListScreenDestination, Country>,
    resultRecipientCity: ResultRecipient<CityListScreenDestination, City>,
    resultRecipientLanguage: ResultRecipient<LanguageListScreenDestination, Language>,
    viewModel: EditProfileViewModel = hiltViewModel(),
) {
    // The State holder is kept as an object, not only read through a delegate, because
    // EditProfileEffectCollector receives it and can read the current value whenever an effect
    // arrives.
    val uiStateHolder: State<EditProfileUiState> = viewModel.state.collectAsState()
    val uiState by uiStateHolder

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // A cancelled picker changes nothing; only a returned Country is forwarded, as SelectCountry,
    // so the view model alone decides how the location state changes.
    resultRecipientCountry.onNavResult { result ->
        when (result) {
            is NavResult.Canceled -> Unit
            is NavResult.Value -> viewModel.onEvent(EditProfileEvent.SelectCountry(result.value))
        }
    }

    // Same pattern as the country picker: a returned City becomes SelectCity, and a cancel is
    // ignored.
    resultRecipientCity.onNavResult { result ->
        when (result) {
            is NavResult.Canceled -> Unit
            is NavResult.Value -> viewModel.onEvent(EditProfileEvent.SelectCity(result.value))
        }
    }

    // A returned Language becomes SelectLanguage; a cancel leaves the language state untouched.
    resultRecipientLanguage.onNavResult { result ->
        when (result) {
            is NavResult.Canceled -> Unit
            is NavResult.Value -> viewModel.onEvent(EditProfileEvent.SelectLanguage(result.value))
        }
    }

    // The observer is torn down and re-created whenever the lifecycle owner changes, a pending
    // e-mail appears or disappears, or the confirmation flag changes.
    DisposableEffect(
        lifecycleOwner,
        (uiState.user?.pendingEmail != null),
        uiState.user?.isEmailConfirmed,
    ) {
        // On each ON_RESUME, a Refresh is sent only while the user has a pending e-mail, so the
        // pending e-mail status is reloaded every time the screen comes back to the foreground;
        // other resumes trigger no reload.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && (uiState.user?.pendingEmail != null)) {
                viewModel.onEvent(EditProfileEvent.Refresh)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose keeps exactly one observer registered; without it, each
        // key change would add another and a single resume would send several Refresh events.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Keyed on Unit, so collection starts once when the screen enters composition and is cancelled
    // when it leaves; it is not restarted on recomposition.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect(EditProfileEffectCollector(context, navigator, uiStateHolder, viewModel))
    }

    // Accounts without an e-mail or a password are sent to complete them first.
    val user = uiState.user
    // Once for each user the state holds, not on every composition.
    LaunchedEffect(user) {
        // Before a user is loaded, nothing can be checked, so no redirect happens.
        if (user == null) return@LaunchedEffect
        // An e-mail of null or "" with no pending e-mail leads to the add-email screen; if a
        // pending e-mail exists, neither branch runs, so a user awaiting confirmation stays here.
        if (user.email.isNullOrEmpty() && user.pendingEmail.isNullOrEmpty()) {
            navigator.navigate(AddEmailScreenDestination(user.profilePic, user.name))
        } else if (user.isPasswordDefined == false && user.pendingEmail.isNullOrEmpty()) {
            navigator.navigate(CreatePasswordScreenDestination(user.profilePic, user.name, user.email))
        }
    }

    // Content receives the current snapshot plus a plain forwarding lambda, so it can be composed
    // without a view model.
    EditProfileContent(
        uiState = uiState,
        onEvent = { event -> viewModel.onEvent(event) },
    )
}

@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun EditProfileContent(
    uiState: EditProfileUiState,
    onEvent: (EditProfileEvent) -> Unit,
) {
    val scrollState = rememberScrollState()
    val nameState = uiState.nameState
    val emailState = uiState.emailState
    val birthdateState = uiState.birthdateState
    val locationState = uiState.locationState
    val passwordState = uiState.passwordState
    val languageState = uiState.languageState
    val user = uiState.user

    // Cards share these two callbacks and identify themselves through the ProfileField they pass,
    // so the view model knows which section to open or close.
    val onCloseField: (ProfileField) -> Unit = { fieldName ->
        onEvent(EditProfileEvent.CloseEditField(fieldName))
    }
    val onOpenField: (ProfileField) -> Unit = { fieldName ->
        onEvent(EditProfileEvent.OpenEditField(fieldName))
    }

    // Keyed on the birthdate, so the formatter is rebuilt only when the date changes; a null
    // birthdate yields null rather than text.
    val formattedBirthdate =
        remember(birthdateState.birthdate) {
            birthdateState.birthdate?.let { SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(it) }
        }

    // With no city picked, this interpolates to "null/null"; the check further down replaces it
    // before use.
    var selectedLocation = "${locationState.city?.cityName}/${locationState.city?.stateAcronym}"
    // Used only after confirming the saved cityName is not blank, so it never stands in for a
    // missing city.
    val userCityLocation = "${user?.cityName}/${user?.stateInitials}"
    val userCountryName = user?.countryName
    // A country picked in the editor takes precedence over the saved one; if neither exists,
    // countryId is null.
    val countryId = locationState.country?.countryId ?: user?.countryId

    // Priority: saved city as "city/state", then the saved country name, then an empty string. The
    // !! is reached only when countryName is non-blank.
    val userLocation =
        if (!user?.cityName.isNullOrBlank()) {
            userCityLocation
        } else if (!user?.countryName.isNullOrBlank()) {
            userCountryName!!
        } else {
            ""
        }

    // When the editor has no city name, the selection falls back to the saved city, or to "" if
    // none is saved, so "null/null" is never shown.
    if (locationState.city?.cityName.isNullOrBlank()) {
        selectedLocation = if (!user?.cityName.isNullOrBlank()) userCityLocation else ""
    }

    // While the options flag is set, the picture sheet is shown. A null uri sends no event;
    // closing sends CloseEditField(PICTURE), which the view model can use to clear the flag.
    if (uiState.profilePictureState.isOptionsVisible) {
        ProfilePictureOptions(
            { uri ->
                if (uri != null) {
                    onEvent(EditProfileEvent.SetProfilePicture(uri))
                }
            },
            { onEvent(EditProfileEvent.RemoveImage) },
            { onEvent(EditProfileEvent.CloseEditField(ProfileField.PICTURE)) },
        )
    }

    // The same placeholder drawable is shown while the image loads and when loading fails, so a
    // missing or broken picture looks identical.
    val profilePicture =
        rememberAsyncImagePainter(
            uiState.user?.profilePic,
            placeholder = painterResource(R.drawable.ic_profile_placeholder),
            error = painterResource(R.drawable.ic_profile_placeholder),
        )
    // The pinned behaviour only takes effect because the Scaffold's nestedScroll modifier below
    // connects it to the content's scrolling.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    // refreshing mirrors uiState.isScreenRefreshing, so the spinner stops only when the view model
    // clears that flag.
    val pullRefreshState =
        rememberPullRefreshState(
            refreshing = uiState.isScreenRefreshing,
            onRefresh = { onEvent(EditProfileEvent.Refresh) },
        )

    // The nestedScroll modifier routes the column's scroll events to the top bar's scroll
    // behaviour.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            EditProfileTopBar(
                stringResource(R.string.edit_profile_title),
                scrollBehavior,
                { Image(painter = profilePicture, contentDescription = null, modifier = Modifier.clickable(onClick = OpenPhotoPickerHandler(onEvent))) },
                { onEvent(EditProfileEvent.OnBackPressed) },
            )
        },
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().pullRefresh(pullRefreshState)) {
            // Scaffold padding is applied inside the scrolling column, so the first section starts
            // below the top bar instead of under it.
            Column(
                modifier =
                    Modifier
                        .verticalScroll(scrollState)
                        .fillMaxSize()
                        .padding(paddingValues),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // The personal section has a 16dp top inset; the account section below uses 24dp
                // to separate the two groups.
                SectionTitle(
                    stringResource(R.string.edit_profile_personal_data),
                    Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    sectionTitleStyle(),
                )
                // The edited name and the saved user name are passed separately, so the card can
                // show the saved value when not editing.
                NameSection(
                    nameState.name,
                    nameState.isEditing,
                    nameState.password,
                    nameState.error,
                    user?.name,
                    nameState.isLoading,
                    onCloseField,
                    onOpenField,
                    { onEvent(EditProfileEvent.SubmitName) },
                    { onEvent(EditProfileEvent.NameChanged(it)) },
                    { onEvent(EditProfileEvent.NamePasswordChanged(it)) },
                    nameState.isPasswordVisible,
                    { onEvent(EditProfileEvent.ToggleNamePasswordVisibility) },
                )
                // The resend and cancel actions for a pending e-mail sit next to the edit flow.
                // The cancel control is enabled only while no cancellation is running, so it
                // cannot be sent twice at once.
                EmailCard(
                    emailState.email,
                    uiState.user?.pendingEmail,
                    emailState.isEditing,
                    emailState.isLoading,
                    emailState.password,
                    emailState.error,
                    user?.email,
                    user?.isEmailConfirmed,
                    emailState.isSent,
                    { onEvent(EditProfileEvent.ResendEmailConfirmation) },
                    !emailState.isCancelling,
                    { onEvent(EditProfileEvent.CancelEmailConfirmation) },
                    onCloseField,
                    onOpenField,
                    { onEvent(EditProfileEvent.SubmitEmail) },
                    { onEvent(EditProfileEvent.EmailChanged(it)) },
                    { onEvent(EditProfileEvent.EmailPasswordChanged(it)) },
                    emailState.isPasswordVisible,
                    { onEvent(EditProfileEvent.ToggleEmailPasswordVisibility) },
                )
                // The card receives both the raw birthdate and the formatted string. A tap sends
                // BirthdateClicked, and the view model decides what happens next.
                BirthdateCard(
                    birthdateState.isEditing,
                    birthdateState.password,
                    birthdateState.error,
                    user?.birthdate,
                    formattedBirthdate,
                    birthdateState.isLoading,
                    onCloseField,
                    onOpenField,
                    { onEvent(EditProfileEvent.SubmitBirthdate) },
                    { onEvent(EditProfileEvent.BirthdateClicked) },
                    { onEvent(EditProfileEvent.BirthdatePasswordChanged(it)) },
                    birthdateState.isPasswordVisible,
                    { onEvent(EditProfileEvent.ToggleBirthdatePasswordVisibility) },
                )
                // Saved and selected locations are passed side by side. City and country taps only
                // send events; the picked values return through the result recipients in
                // EditProfileScreen.
                LocationCard(
                    userLocation,
                    selectedLocation,
                    locationState.country,
                    userCountryName,
                    countryId,
                    locationState.isLoading,
                    locationState.error,
                    locationState.password,
                    locationState.isEditing,
                    onCloseField,
                    onOpenField,
                    { onEvent(EditProfileEvent.SubmitLocation) },
                    { onEvent(EditProfileEvent.CityClicked) },
                    { onEvent(EditProfileEvent.CountryClicked) },
                    { onEvent(EditProfileEvent.LocationPasswordChanged(it)) },
                    locationState.isPasswordVisible,
                    { onEvent(EditProfileEvent.ToggleLocationPasswordVisibility) },
                )
                SectionTitle(
                    stringResource(R.string.edit_profile_account_section),
                    Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
                    sectionTitleStyle(),
                )
                // Input is enabled only while no submit is loading. The two final callbacks
                // trigger validation of the new password or its confirmation only when the Boolean
                // they receive is false.
                PasswordCard(
                    passwordState.oldPassword,
                    { onEvent(EditProfileEvent.OldPasswordChanged(it)) },
                    passwordState.newPassword,
                    { onEvent(EditProfileEvent.NewPasswordChanged(it)) },
                    passwordState.passwordConfirmation,
                    passwordState.isEditing,
                    onCloseField,
                    onOpenField,
                    { onEvent(EditProfileEvent.PasswordConfirmationChanged(it)) },
                    { onEvent(EditProfileEvent.SubmitPassword) },
                    passwordState.newPasswordError,
                    passwordState.confirmationError,
                    !passwordState.isLoading,
                    passwordState.isOldPasswordVisible,
                    passwordState.isNewPasswordVisible,
                    passwordState.isConfirmationVisible,
                    { onEvent(EditProfileEvent.ToggleOldPasswordVisibility) },
                    { onEvent(EditProfileEvent.ToggleNewPasswordVisibility) },
                    { onEvent(EditProfileEvent.ToggleConfirmationVisibility) },
                    { if (!it) onEvent(EditProfileEvent.ValidateNewPassword) },
                    { if (!it) onEvent(EditProfileEvent.ValidatePasswordConfirmation) },
                )
                // Deletion is sent straight to the view model; this composable adds no
                // confirmation of its own.
                DeleteAccountButton { onEvent(EditProfileEvent.DeleteAccount) }
                // The sixth argument is always null here. Besides the usual editing callbacks, the
                // card can send OpenSettings.
                LanguageCard(
                    languageState.language,
                    user?.language,
                    languageState.isEditing,
                    languageState.password,
                    languageState.error,
                    null,
                    languageState.isLoading,
                    { onEvent(EditProfileEvent.OpenSettings) },
                    onCloseField,
                    onOpenField,
                    { onEvent(EditProfileEvent.SubmitLanguage) },
                    { onEvent(EditProfileEvent.LanguageClicked) },
                    { onEvent(EditProfileEvent.LanguagePasswordChanged(it)) },
                    languageState.isPasswordVisible,
                    { onEvent(EditProfileEvent.ToggleLanguagePasswordVisibility) },
                )
                // The trailing spacer leaves room below the last card, so it can scroll clear of
                // the bottom edge.
                Spacer(modifier = Modifier.height(48.dp))
            }
            // Declared after the Column inside the Box, so the indicator draws on top of the
            // content, centred at the top, and follows the same refreshing flag as the pull state.
            PullRefreshIndicator(
                refreshing = uiState.isScreenRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                contentColor = Color.Black,
            )
        }
    }
}
