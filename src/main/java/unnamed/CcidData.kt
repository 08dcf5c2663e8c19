/*
 * Connects the account code to the account server over GraphQL. ccidApolloClient builds the client
 * that UserRemoteDataSourceImpl and LoginRepositoryImpl call. Each call's data() turns GraphQL
 * errors and missing data into AccountApiException. safeApiCall then turns that exception, network
 * failures and other exceptions into a LoginOutcome carrying a LoginErrorCode. The login
 * repository wraps its calls in safeApiCall and maps the result to a token or Unit, while the user
 * data source returns data or throws.
 */
package unnamed

import android.content.Context
import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Operation as ApolloOperation
import com.apollographql.apollo3.api.http.HttpRequest
import com.apollographql.apollo3.api.http.HttpResponse
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.apollographql.apollo3.network.http.HttpInterceptor
import com.apollographql.apollo3.network.http.HttpInterceptorChain
import com.fennenex.afinadorlite.R
import kotlinx.coroutines.flow.first
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

/** An error the account server answered with; [code] is one of [LoginErrorCode]'s names. */
class AccountApiException(val code: String?) : Exception(code)

/** Runs a server call: its value, or the server's error code, OFFLINE_ERROR or UNKNOWN_ERROR. */
suspend fun <T> safeApiCall(call: suspend () -> T): LoginOutcome<T, LoginErrorCode> = try {
    OkResult(call())
} catch (e: CancellationException) {
    // Cancellation is rethrown first, so a cancelled coroutine stops instead of ending as
    // UNKNOWN_ERROR.
    throw e
} catch (e: AccountApiException) {
    // Matched by enum name. A null code, or a code that names no LoginErrorCode, gives
    // UNKNOWN_ERROR.
    ErrorResult(LoginErrorCode.values().firstOrNull { it.name == e.code } ?: LoginErrorCode.UNKNOWN_ERROR)
} catch (e: ApolloNetworkException) {
    ErrorResult(LoginErrorCode.OFFLINE_ERROR)
} catch (e: Exception) {
    ErrorResult(LoginErrorCode.UNKNOWN_ERROR)
}

/** The response data, or the first GraphQL error as an [AccountApiException]. */
suspend fun <D : ApolloOperation.Data> ApolloCall<D>.data(): D {
    val response = execute()
    // The code is the first error's extensions entry under code when that entry is a String, else
    // the error's message. A plain message therefore reaches safeApiCall as UNKNOWN_ERROR unless
    // it equals a code's name.
    response.errors?.firstOrNull()?.let { throw AccountApiException(it.extensions?.get("code") as? String ?: it.message) }
    // A response with no errors and no data also throws, with a null code.
    return response.data ?: throw AccountApiException(null)
}

/**
 * The account server's address: the system property `ccid.server.url` if set, else the string
 * resource `ccid_server_url`. The stored JWT goes out as a bearer token.
 */
fun ccidApolloClient(context: Context, preferences: UserPreferences): ApolloClient = ApolloClient.Builder()
    .serverUrl(System.getProperty("ccid.server.url") ?: context.getString(R.string.ccid_server_url))
    .addHttpInterceptor(object : HttpInterceptor {
        override suspend fun intercept(request: HttpRequest, chain: HttpInterceptorChain): HttpResponse {
            // Reads the stored token on each request; when none is stored the request goes out
            // unchanged.
            val jwt = preferences.getJwtTokenFlow().first() ?: return chain.proceed(request)
            return chain.proceed(request.newBuilder().addHeader("Authorization", "Bearer $jwt").build())
        }
    })
    .build()

interface UserRemoteDataSource {
    suspend fun createUser(input: CreateUserMutationInput): CreateUserMutation.Data
    suspend fun updatePassword(input: UpdatePasswordInput): UpdatePasswordMutation.Data
    suspend fun getUser(): GetUserQuery.Data
    suspend fun updateUser(input: UpdateUserMutationInput): UpdateUserMutation.Data
    suspend fun createPassword(password: String): CreatePasswordMutation.Data
    suspend fun resendEmailConfirmation(input: MutationInput2): ResendEmailConfirmationMutation.Data
    suspend fun cancelEmailChange(input: MutationInput): CancelEmailChangeMutation.Data
    suspend fun updatePicture(input: UpdatePictureAndCoverInput): UpdatePictureAndCoverMutation.Data
}

/**
 * Every method goes through data(), so failures reach the caller as exceptions rather than as a
 * LoginOutcome.
 */
class UserRemoteDataSourceImpl @Inject constructor(private val client: ApolloClient) : UserRemoteDataSource {
    override suspend fun createUser(input: CreateUserMutationInput) = client.mutation(CreateUserMutation(input)).data()
    override suspend fun updatePassword(input: UpdatePasswordInput) = client.mutation(UpdatePasswordMutation(input)).data()
    override suspend fun getUser() = client.query(GetUserQuery()).data()
    override suspend fun updateUser(input: UpdateUserMutationInput) = client.mutation(UpdateUserMutation(input)).data()
    /**
     * The bare password is wrapped into CreatePasswordInput here; the other methods take their
     * input ready-made.
     */
    override suspend fun createPassword(password: String) = client.mutation(CreatePasswordMutation(CreatePasswordInput(password))).data()
    override suspend fun resendEmailConfirmation(input: MutationInput2) = client.mutation(ResendEmailConfirmationMutation(input)).data()
    override suspend fun cancelEmailChange(input: MutationInput) = client.mutation(CancelEmailChangeMutation(input)).data()
    override suspend fun updatePicture(input: UpdatePictureAndCoverInput) = client.mutation(UpdatePictureAndCoverMutation(input)).data()
}

/** The picture upload: a multipart POST of the UpdatePictureAndCover operation and the file. */
interface UserPictureRemoteDataSource {
    /**
     * Retrofit sends both parts in one multipart request to the upload path, relative to its base
     * URL.
     */
    @Multipart
    @POST("upload")
    suspend fun updateUserPicture(@Part operationsPart: MultipartBody.Part, @Part filePart: MultipartBody.Part): ResponseBody
}

class LoginRepositoryImpl @Inject constructor(private val client: ApolloClient) : LoginRepository {
    /**
     * A response with no signIn or no jwtToken counts as UNKNOWN_ERROR even though the call itself
     * succeeded.
     */
    override suspend fun login(input: LoginInput): LoginOutcome<LoginToken, LoginErrorCode> =
        when (val result = safeApiCall { client.mutation(SignInMutation(SignInInput(input.email, input.password))).data() }) {
            is OkResult -> result.value.signIn?.jwtToken?.let { OkResult(LoginToken(it)) } ?: ErrorResult(LoginErrorCode.UNKNOWN_ERROR)
            is ErrorResult -> result
        }

    override suspend fun socialLogin(input: SocialLoginInput): LoginOutcome<LoginToken, LoginErrorCode> =
        when (val result = safeApiCall {
            // The provider goes out as its enum constant's name.
            client.mutation(SocialSignInMutation(SocialSignInInput(input.socialLoginProvider.name, input.token))).data()
        }) {
            is OkResult -> result.value.socialSignIn?.jwtToken?.let { OkResult(LoginToken(it)) } ?: ErrorResult(LoginErrorCode.UNKNOWN_ERROR)
            is ErrorResult -> result
        }

    /**
     * The response data is ignored; any success becomes OkResult(Unit).
     */
    override suspend fun recoverPassword(email: String): LoginOutcome<Unit, LoginErrorCode> =
        when (val result = safeApiCall { client.mutation(RecoverPasswordMutation(EmailInput(email))).data() }) {
            is OkResult -> OkResult(Unit)
            is ErrorResult -> result
        }
}
