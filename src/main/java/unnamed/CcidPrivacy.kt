/*
 * Loads and changes whether the user's profile is private. PrivacyViewModel asks
 * GetUserPrivacyUseCase once when it is created. Meanwhile PrivacyScreen shows nothing while
 * loading, an error view on failure, or a switch bound to isPrivate. Toggling the switch updates
 * the state at once and sends UpdateUserPrivacyMutation; the server's answer replaces the value,
 * and a refusal flips it back and emits a message for the screen to show. The operations' JSON
 * goes through the adapters declared here and through JsonObjectAdapter.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.apollographql.apollo3.ApolloClient
import com.fennenex.afinadorlite.R
import com.ramcosta.composedestinations.scope.DestinationScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/*
 * Privacy, opened from the my-account menu's Privacy row: whether the user's profile is private,
 * read from the account server when the screen opens and changed with UpdateUserPrivacy.
 */

// region operations

/** An optional input field: Present with its value, or Absent (left out of the request). */
sealed class OptionalValue<out V> {
    /**
     * Holds the value to send.
     */
    data class Present<V>(val value: V) : OptionalValue<V>()

    /**
     * Carries no value; instance returns the object itself.
     */
    object Absent : OptionalValue<Nothing>() {
        val instance get() = this
    }
}

object PrivacyInputAdapter : Adapter<PrivacyInput> {
    /**
     * Reading throws, since this type appears only in requests.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PrivacyInput =
        throw IllegalStateException("Input type used in output position")

    /**
     * Writes fields only, and InputVariablesAdapter wraps it with obj() for the braces;
     * clientMutationId is written only when Present, so Absent leaves the key out.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PrivacyInput) {
        writer.name("private").value(value.`private`)
        (value.clientMutationId as? OptionalValue.Present)?.let { writer.name("clientMutationId").value(it.value) }
    }
}

/**
 * Writes the mutation's variables as {"input": {"private": ...}}.
 */
object UpdateUserPrivacyInputAdapter :
    InputVariablesAdapter<UpdateUserPrivacyMutation, PrivacyInput>({ it.input }, PrivacyInputAdapter)

object PrivacyAdapterSource : Adapter<UpdateUserPrivacyMutation.Privacy> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateUserPrivacyMutation.Privacy {
        var private: Boolean? = null
        // The loop runs while the next key is private, and the first other key ends it.
        while (reader.selectName(listOf("private")) == 0) private = Adapters.BooleanAdapter.fromJson(reader, customScalarAdapters)
        // The !! throws when no private key was read.
        return UpdateUserPrivacyMutation.Privacy(private!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateUserPrivacyMutation.Privacy) {
        writer.name("private").value(value.`private`)
    }
}

object UpdateUserPrivacyDataAdapter : Adapter<UpdateUserPrivacyMutation.Data> {
    /**
     * Built once: obj() adds the braces around PrivacyAdapter's fields, and nullable() accepts a
     * JSON null payload.
     */
    private val payload = Adapters.nullable(Adapters.obj(PrivacyAdapter))

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateUserPrivacyMutation.Data {
        var updatePrivacy: UpdateUserPrivacyMutation.UpdatePrivacy? = null
        // Reads updatePrivacy while it is the next key; without that key, the data holds null.
        while (reader.selectName(listOf("updatePrivacy")) == 0) updatePrivacy = payload.fromJson(reader, customScalarAdapters)
        return UpdateUserPrivacyMutation.Data(updatePrivacy)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateUserPrivacyMutation.Data) {
        writer.name("updatePrivacy")
        // A null payload is written as JSON null.
        payload.toJson(writer, customScalarAdapters, value.updatePrivacy)
    }
}

/** The user's current privacy setting, which the screen shows when it opens. */
class UserPrivacyQuery : Query<UserPrivacyQuery.Data> {
    override fun id(): String = "UserPrivacy"
    override fun name(): String = "UserPrivacy"
    /**
     * Reads the setting from viewer, then privacy, then private; the query has no variables.
     */
    override fun document(): String = "query UserPrivacy { viewer { privacy { private } } }"
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {}
    /**
     * Parsed through JsonObjectAdapter, so the keys viewer, privacy and private map onto fields by
     * name, reusing the mutation's Privacy class.
     */
    override fun adapter(): Adapter<Data> = JsonObjectAdapter(Data::class.java)

    data class Data(val viewer: Viewer?) : Operation.OperationData
    data class Viewer(val privacy: UpdateUserPrivacyMutation.Privacy?)
}

// endregion

// region domain

/** Whether the profile is private now. */
class GetUserPrivacyUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val client: ApolloClient) :
    UseCase<Unit, LoginOutcome<Boolean, LoginErrorCode>>(dispatcher) {
    /**
     * The !! on viewer and on privacy throw inside the safeApiCall block when the server returns
     * either one as null.
     */
    override suspend fun execute(params: Unit) = safeApiCall { client.query(UserPrivacyQuery()).data().viewer!!.privacy!!.`private` }
}

/** Makes the profile private (true) or public; the server answers with the saved setting. */
class UpdateUserPrivacyUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val client: ApolloClient) :
    UseCase<Boolean, LoginOutcome<Boolean, LoginErrorCode>>(dispatcher) {
    /**
     * Returns the value in the response's privacy, which may differ from the value asked for.
     */
    override suspend fun execute(params: Boolean) =
        safeApiCall { client.mutation(UpdateUserPrivacyMutation(PrivacyInput(params))).data().updatePrivacy!!.privacy.`private` }
}

// endregion

// region screen

data class PrivacyState(val isPrivate: Boolean = false, val isLoading: Boolean = true, val error: LoginErrorCode? = null)

@HiltViewModel
class PrivacyViewModel @Inject constructor(
    val appInfo: AppInfo,
    getUserPrivacyUseCase: GetUserPrivacyUseCase,
    private val updateUserPrivacyUseCase: UpdateUserPrivacyUseCase,
) : ViewModel() {
    /**
     * Starts from PrivacyState(), whose isLoading is true, so the screen stays blank until the
     * first read ends.
     */
    private val _state = MutableStateFlow(PrivacyState())
    val state = _state.asStateFlow()

    /** Messages of the changes the server refused. */
    private val _events = MutableSharedFlow<UiText>()
    /**
     * A SharedFlow without replay: a message emitted while no collector is active is dropped, and
     * emit waits while a collector is still handling the previous message.
     */
    val events = _events.asSharedFlow()

    init {
        viewModelScope.launch {
            val result = getUserPrivacyUseCase(Unit)
            // Replaces the whole state. On failure, isPrivate falls back to false and the error is
            // kept, so the screen shows an error view instead of the switch; isLoading becomes
            // false in both cases.
            _state.value = PrivacyState(result.getOrNull() ?: false, false, (result as? ErrorResult)?.error)
        }
    }

    /** The switch shows the change at once; a refused change is put back and its message shown. */
    fun onPrivateChanged(isPrivate: Boolean) {
        // Applied before the server answers, so the switch moves at once.
        _state.update { it.copy(isPrivate = isPrivate) }
        // Each change launches its own call, so after two quick toggles the state follows
        // whichever call finishes last.
        viewModelScope.launch {
            // On success, the value the server returned is stored. On error, the state takes the
            // opposite of the requested value, so a failed request for true leaves isPrivate
            // false, and the error's message is emitted.
            when (val result = updateUserPrivacyUseCase(isPrivate)) {
                is OkResult -> _state.update { it.copy(isPrivate = result.value) }
                is ErrorResult -> {
                    _state.update { it.copy(isPrivate = !isPrivate) }
                    _events.emit(UiText.StringResource(result.error.messageId))
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrivacyScreen(navigator: DestinationsNavigator, viewModel: PrivacyViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // Keyed on Unit, so it starts once and collects for as long as the screen is composed, showing
    // each message through IntentLauncher.
    LaunchedEffect(Unit) {
        viewModel.events.collect { IntentLauncher.showMessageText(context, it.asString(context)) }
    }
    val state by viewModel.state.collectAsState()
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    // The top bar's back action pops this screen off the navigation stack.
    Scaffold(topBar = { TopBarWithBack(stringResource(StringRes2.privacy), scrollBehavior) { navigator.popBackStack() } }) { padding ->
        Column(Modifier.padding(padding).padding(16.dp)) {
            // Order matters: loading is checked first, so the screen stays empty during the first
            // read, and the offline error is checked before any other error.
            when {
                state.isLoading -> Unit
                state.error == LoginErrorCode.OFFLINE_ERROR -> OfflineErrorMessage(Modifier)
                state.error != null -> ErrorMessage(Modifier)
                else -> CardWithSwitch(
                    title = stringResource(R.string.privateProfileTitle),
                    description = stringResource(R.string.privateProfileDescription),
                    tintOverride = Color(viewModel.appInfo.colors.brand),
                    checked = state.isPrivate,
                    onCheck = viewModel::onPrivateChanged,
                )
            }
        }
    }
}

/**
 * Registers the screen under the route privacy_screen; Content passes the destination's navigator
 * to PrivacyScreen.
 */
object PrivacyDestination : AccountGraphDestination("privacy_screen") {
    @Composable
    override fun DestinationScope<Unit>.Content() = PrivacyScreen(navigator)
}

// endregion
