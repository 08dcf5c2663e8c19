/*
 * Declares the contracts for locally stored account data and for the remote user and login
 * repositories, along with use cases that each forward one call to them. Every use case hands its
 * dispatcher to the UseCase base and does its work in execute. The local getters wrap each value
 * their flow emits in OkResult, so those flows never emit an ErrorResult themselves. The local
 * setters choose between update and clear depending on whether the argument is null.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import com.fennenex.ccid.domain.user.model.User
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject

/** The locally kept account data (DataStore). */
interface UserPreferences {
    /**
     * Each getter is a Flow, so collectors receive the current value and every later change, not a
     * single read.
     */
    fun getUserFlow(): Flow<User?>
    fun getJwtTokenFlow(): Flow<String?>
    fun getSocialTokenTypeFlow(): Flow<Session?>
    suspend fun updateUser(user: User)
    suspend fun updateJwtToken(jwtToken: String)
    suspend fun updateSocialTokenType(socialToken: Session)
    suspend fun updateIsPasswordDefined(isDefined: Boolean)
    suspend fun updateUserPicture(avatarUrl: String)
    suspend fun clearUser()
    suspend fun clearJwtToken()
    suspend fun clearSocialTokenType()
}

/**
 * DataStore preferences cannot hold null, so null removes the key and a later read finds it
 * absent. E.g. setOrRemove(key, null) deletes it, while setOrRemove(key, "x") stores "x".
 */
fun <T> MutablePreferences.setOrRemove(key: Preferences.Key<T>, value: T?) {
    if (value == null) remove(key) else this[key] = value
}

/**
 * Remote profile operations; each returns LoginOutcome, with ErrorMessage as the failure type.
 */
interface UserRepository {
    suspend fun createUser(createUserInput: CreateUserInput): LoginOutcome<CcidLoginResult, ErrorMessage>
    suspend fun updatePassword(updatePasswordInput: VerifiedEmailUpdatePasswordInput): LoginOutcome<Unit, ErrorMessage>
    suspend fun updateUserPicture(picture: String): LoginOutcome<String, ErrorMessage>
    suspend fun removeUserPicture(): LoginOutcome<Unit, ErrorMessage>
    suspend fun getUser(): LoginOutcome<User, ErrorMessage>
    suspend fun updateUser(updateUserInput: UpdateUserInput): LoginOutcome<User, ErrorMessage>
    suspend fun createPassword(password: String): LoginOutcome<Unit, ErrorMessage>
    suspend fun resendEmailConfirmation(): LoginOutcome<Unit, ErrorMessage>
    suspend fun cancelEmailChange(): LoginOutcome<Unit, ErrorMessage>
}

/**
 * Remote credential operations; each failure carries a LoginErrorCode.
 */
interface LoginRepository {
    suspend fun login(input: LoginInput): LoginOutcome<LoginToken, LoginErrorCode>
    suspend fun socialLogin(input: SocialLoginInput): LoginOutcome<LoginToken, LoginErrorCode>
    suspend fun recoverPassword(email: String): LoginOutcome<Unit, LoginErrorCode>
}

class GetUserUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val repository: UserRepository,
) : UseCase<Unit, LoginOutcome<User, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: Unit) = repository.getUser()
}

/** Stores the JWT; null clears it. */
class UpdateLocalJwtTokenUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val preferences: UserPreferences,
) : UseCase<String?, Unit>(dispatcher) {
    /**
     * A non-null token is stored as it is, with no check on its format.
     */
    override suspend fun execute(params: String?) =
        if (params == null) preferences.clearJwtToken() else preferences.updateJwtToken(params)
}

/** Stores the user; null clears the user and the social token type. */
class UpdateLocalUserUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val preferences: UserPreferences,
) : UseCase<User?, Unit>(dispatcher) {
    override suspend fun execute(params: User?) =
        if (params == null) preferences.clearUser() else preferences.updateUser(params)
}

class UpdateLocalSocialTokenTypeUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val preferences: UserPreferences,
) : UseCase<Session, Unit>(dispatcher) {
    /**
     * Records which social provider the session came from; clearing it is left to
     * UserPreferences.clearSocialTokenType.
     */
    override suspend fun execute(params: Session) = preferences.updateSocialTokenType(params)
}

class GetLocalUserUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val preferences: UserPreferences,
) : UseCase<Unit, Flow<LoginOutcome<User?, LoginErrorCode>>>(dispatcher) {
    /**
     * Maps each emission into OkResult, including null when no user is stored.
     */
    override suspend fun execute(params: Unit) = preferences.getUserFlow().map { OkResult(it) }
}

class GetLocalJwtTokenUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val preferences: UserPreferences,
) : UseCase<Unit, Flow<LoginOutcome<String?, LoginErrorCode>>>(dispatcher) {
    /**
     * Same wrapping as the user flow; a null emission means no JWT is stored.
     */
    override suspend fun execute(params: Unit) = preferences.getJwtTokenFlow().map { OkResult(it) }
}

class GetLocalSocialTokenTypeUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val preferences: UserPreferences,
) : UseCase<Unit, Flow<LoginOutcome<Session?, LoginErrorCode>>>(dispatcher) {
    /**
     * Emits null when no provider type is stored, e.g. after an email login.
     */
    override suspend fun execute(params: Unit) = preferences.getSocialTokenTypeFlow().map { OkResult(it) }
}

class CreateUserUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val repository: UserRepository,
) : UseCase<RegistrationRequest, LoginOutcome<CcidLoginResult, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: RegistrationRequest) = repository.createUser(params)
}

class RecoverPasswordUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val checkEmailValidationUseCase: CheckEmailValidationUseCase,
    private val repository: LoginRepository,
) : UseCase<String, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    /**
     * The address is checked first: an invalid one returns INVALID_EMAIL without calling the
     * repository, and a valid one is passed on unchanged.
     */
    override suspend fun execute(params: String) =
        if (!checkEmailValidationUseCase(params)) ErrorResult(LoginErrorCode.INVALID_EMAIL)
        else repository.recoverPassword(params)
}

/** Exchanges a provider's token for the account's JWT. */
class SocialLoginUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val repository: LoginRepository,
) : UseCase<SocialLoginInput, LoginOutcome<LoginToken, LoginErrorCode>>(dispatcher) {
    /**
     * Forwards the input unchanged; any failure comes back as the repository's LoginErrorCode.
     */
    override suspend fun execute(params: SocialLoginInput) = repository.socialLogin(params)
}

/** The logged user and JWT as the host app's views read them. */
typealias CcidUserSession = LegacyCcidHelper
