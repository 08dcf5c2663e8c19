/*
 * Adapts remote user operations into LoginOutcome values for callers. Each method runs its remote
 * call inside safeApiCall and turns the OkResult or ErrorResult it gets back into the repository's
 * result type. A success whose expected payload is null becomes ErrorResult with UNKNOWN_ERROR.
 * The picture upload is the only method that builds its HTTP request by hand: a serialized GraphQL
 * mutation and the image file go out as two multipart parts, and the raw response is parsed with
 * the same mutation object. getUser runs its result through a fixed order of checks before mapping
 * it to a User.
 */
package unnamed

import com.fennenex.ccid.domain.user.model.User
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.composeJsonRequest
import com.apollographql.apollo3.api.json.BufferedSinkJsonWriter
import com.apollographql.apollo3.api.json.BufferedSourceJsonReader
import com.apollographql.apollo3.api.parseJsonResponse
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okio.Buffer
import javax.inject.Inject

import java.io.File
import java.nio.charset.Charset

/**
 * dataSource serves the ordinary GraphQL operations, while userPictureDataSource takes prebuilt
 * multipart parts and returns a raw response body that this class parses itself.
 */
class UserRepositoryImpl @Inject constructor(
    private val dataSource: UserRemoteDataSource,
    private val userPictureDataSource: UserPictureRemoteDataSource
) : UserRepository {

    override suspend fun createUser(
        createUserInput: CreateUserInput
    ): LoginOutcome<CcidLoginResult, ErrorMessage> {
        val result = safeApiCall {
            dataSource.createUser(createUserInput.toCreateUserMutationInput())
        }
        // The elvis `return` exits the whole function, so a successful call with a null createUser
        // field produces UNKNOWN_ERROR instead of an OkResult.
        return when (result) {
            is OkResult -> OkResult(
                result.value.createUser?.toCcidLoginResult()
                    ?: return ErrorResult(ErrorMessage.UNKNOWN_ERROR)
            )
            is ErrorResult -> ErrorResult(result.error)
        }
    }

    override suspend fun updatePassword(
        updatePasswordInput: VerifiedEmailUpdatePasswordInput
    ): LoginOutcome<Unit, ErrorMessage> {
        val result = safeApiCall {
            dataSource.updatePassword(updatePasswordInput.toUpdatePasswordMutationInput())
        }
        // Any response data is discarded here, so only the success or error state reaches the
        // caller.
        return when (result) {
            is OkResult -> OkResult(Unit)
            is ErrorResult -> ErrorResult(result.error)
        }
    }

    override suspend fun updateUserPicture(picture: String): LoginOutcome<String, ErrorMessage> {

        val file = File(picture)
        // The wildcard image type is sent whatever the file's actual format or extension.
        val mediaType: MediaType = "image/*".toMediaType()

        // The upload variable holds the literal string "upload", which is the same name given to
        // the file part built below.
        val updatePictureAndCoverMutation = UpdatePictureAndCoverMutation(
            MutationInput2(upload = Optional.presentIfNotNull("upload"))
        )

        // The mutation is serialized to JSON and sent as the "payload" part of the multipart request
        val operationsJson = Buffer().apply {
            // composeJsonRequest writes the full request body, including the operation and its
            // variables, into the buffer, which is then read back as a string.
            updatePictureAndCoverMutation.composeJsonRequest(BufferedSinkJsonWriter(this))
        }.readByteString().string(Charset.defaultCharset())

        val operationsPart = MultipartBody.Part.createFormData(
            name = "payload",
            value = operationsJson
        )
        val filePart = MultipartBody.Part.createFormData(
            name = "upload",
            filename = file.name,
            body = file.asRequestBody(mediaType)
        )

        val result = safeApiCall {
            val responseBody = userPictureDataSource.updateUserPicture(
                operationsPart = operationsPart,
                filePart = filePart
            )
            // Parsing with the same mutation instance keeps the response adapter matched to the
            // request, and dataAssertNoErrors throws when the response carries GraphQL errors or
            // no data.
            updatePictureAndCoverMutation.parseJsonResponse(BufferedSourceJsonReader(responseBody.source())).dataAssertNoErrors
        }

        return when (result) {
            is OkResult -> OkResult(
                value = result.value.updatePictureAndCover?.toPictureUrl() ?: return ErrorResult(ErrorMessage.UNKNOWN_ERROR)
            )
            is ErrorResult -> ErrorResult(result.error)
        }
    }

    /** UpdatePictureAndCover without a file (its upload null) takes the picture away. */
    override suspend fun removeUserPicture(): LoginOutcome<Unit, ErrorMessage> =
        when (val result = safeApiCall { dataSource.updatePicture(MutationInput2(upload = Optional.Present(null))) }) {
            is OkResult -> OkResult(Unit)
            is ErrorResult -> ErrorResult(result.error)
        }

    override suspend fun getUser(): LoginOutcome<User, ErrorMessage> {

        // Each stage passes an ErrorResult through unchanged, so the first failure wins. The null
        // check must run first, which means the access check only ever sees a user that is
        // present.
        var sn: LoginOutcome<GetUserQuery.Data, ErrorMessage> = safeApiCall { dataSource.getUser() }
        sn = when (sn) {
            is OkResult -> if (sn.value.user == null) ErrorResult(ErrorMessage.NOT_FOUND) else sn
            is ErrorResult -> sn
        }
        // An existing user without access is reported as unauthorized
        sn = when (sn) {
            is OkResult -> {
                val currentUser = sn.value.user
                if (currentUser != null && !currentUser.hasAccess) ErrorResult(ErrorMessage.UNAUTHORIZED) else sn
            }
            is ErrorResult -> sn
        }

        // Even with a present, permitted user, a null userData still ends in UNKNOWN_ERROR.
        return when (sn) {
            is OkResult -> OkResult(
                value = sn.value.user?.userData?.toUser() ?: return ErrorResult(ErrorMessage.UNKNOWN_ERROR)
            )
            is ErrorResult -> ErrorResult(sn.error)
        }
    }

    override suspend fun updateUser(updateUserInput: UpdateUserInput): LoginOutcome<User, ErrorMessage> {
        val result = safeApiCall {
            dataSource.updateUser(updateUserInput.toUpdateUserMutationInput())
        }
        return when (result) {
            is OkResult -> OkResult(
                result.value.updateUser?.toUpdatedUser() ?: return ErrorResult(ErrorMessage.UNKNOWN_ERROR)
            )
            is ErrorResult -> ErrorResult(result.error)
        }
    }

    override suspend fun createPassword(password: String): LoginOutcome<Unit, ErrorMessage> {
        val result = safeApiCall {
            // The raw password goes straight to the data source, with no input mapping as in the
            // other mutations.
            dataSource.createPassword(password)
        }
        return when(result) {
            is OkResult -> OkResult(Unit)
            is ErrorResult -> ErrorResult(result.error)
        }
    }

    override suspend fun resendEmailConfirmation(): LoginOutcome<Unit, ErrorMessage> {
        val result = safeApiCall {
            // A default-constructed MutationInput is sent because the call needs no caller data.
            dataSource.resendEmailConfirmation(
                MutationInput()
            )
        }
        return when(result) {
            is OkResult -> OkResult(Unit)
            is ErrorResult -> ErrorResult(result.error)
        }
    }

    override suspend fun cancelEmailChange(): LoginOutcome<Unit, ErrorMessage> {
        val result = safeApiCall {
            dataSource.cancelEmailChange(
                MutationInput()
            )
        }
        return when(result) {
            is OkResult -> OkResult(Unit)
            is ErrorResult -> ErrorResult(result.error)
        }
    }
}
