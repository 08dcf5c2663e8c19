/*
 * Input adapters here only write JSON and throw when asked to read, while response adapters only
 * read and throw when asked to write. Optional fields are written only when Present, so leaving
 * one Absent keeps it out of the request. Domain inputs are converted to their mutation inputs by
 * the to… functions before being wrapped in a mutation.
 */
package unnamed

import com.apollographql.apollo3.api.Optional
import com.fennenex.ccid.domain.user.model.User as AccountUser

/*
 * Inputs and adapters of the profile operations UserRepositoryImpl sends (UpdateUser, UpdatePassword,
 * UpdatePictureAndCover, ResendEmailConfirmation, CancelEmailChange, CreatePassword).
 */

/** The GraphQL `MutationInput`: only the fields present are sent. */
data class MutationInput2(
    val clientMutationId: Optional<String?> = Optional.Absent,
    val upload: Optional<String?> = Optional.Absent,
)

/**
 * Both names are one type; changing MutationInput2 changes both.
 */
typealias MutationInput = MutationInput2
typealias UpdatePictureAndCoverInput = MutationInput2

/**
 * Write-only: reading it throws IllegalStateException.
 */
object MutationInputAdapter : Adapter<MutationInput2> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MutationInput2 =
        throw IllegalStateException("Input type used in output position")

    /**
     * Absent fields are skipped, while Present(null) writes an explicit null. E.g.
     * MutationInput2(upload = Optional.Present(null)) writes "upload": null and leaves
     * clientMutationId out.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MutationInput2) {
        (value.clientMutationId as? Optional.Present)?.let { writer.name("clientMutationId"); Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, it.value) }
        (value.upload as? Optional.Present)?.let { writer.name("upload"); Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, it.value) }
    }
}

/**
 * Delegates every call to MutationInputAdapter, so it writes the same JSON.
 */
object ResendEmailConfirmationInputAdapter : Adapter<MutationInput2> by MutationInputAdapter
object ResendEmailConfirmationDataAdapter : ObjectFieldsAdapter<ResendEmailConfirmationMutation.Data>(ResendEmailConfirmationMutation.Data::class.java)

/**
 * Writes the mutation's input field with MutationInputAdapter.
 */
object CancelEmailChangeMutation_VariablesAdapter :
    InputVariablesAdapter<CancelEmailChangeMutation, MutationInput2>({ it.input }, MutationInputAdapter)

object CancelEmailChangeMutation_ResponseAdapter {
    object Data : ObjectFieldsAdapter<CancelEmailChangeMutation.Data>(CancelEmailChangeMutation.Data::class.java)
}

/**
 * Uses the same input writer as the cancel-email-change mutation.
 */
object UpdatePictureAndCoverVariablesSerializer :
    InputVariablesAdapter<UpdatePictureAndCoverMutation, MutationInput2>({ it.input }, MutationInputAdapter)

object UpdatePictureAndCoverDataAdapter : ObjectFieldsAdapter<UpdatePictureAndCoverMutation.Data>(UpdatePictureAndCoverMutation.Data::class.java)

/**
 * Delegates to toImageUrl.
 */
fun UpdatePictureAndCoverMutation.UpdatePictureAndCover.toPictureUrl() = toImageUrl()

// region UpdatePassword

data class UpdatePasswordInput(val currentPassword: String, val newPassword: String, val passwordConfirmation: String)

data class VerifiedEmailUpdatePasswordInput(val oldPassword: String, val newPassword: String, val confirmation: String)

/**
 * The fields are passed by position: oldPassword becomes currentPassword and confirmation becomes
 * passwordConfirmation. Changing the order of either class's fields silently swaps values.
 */
fun VerifiedEmailUpdatePasswordInput.toUpdatePasswordMutationInput() = UpdatePasswordInput(oldPassword, newPassword, confirmation)

/**
 * Writes the mutation's input field through the object adapter.
 */
internal object OperationSerializer :
    InputVariablesAdapter<UpdatePasswordMutation, UpdatePasswordInput>({ it.input }, JsonObjectAdapter(UpdatePasswordInput::class.java))

internal object UpdatePasswordPayloadAdapter :
    ObjectFieldsAdapter<UpdatePasswordMutation.UpdatePasswordPayload>(UpdatePasswordMutation.UpdatePasswordPayload::class.java)

// endregion

// region CreatePassword

data class CreatePasswordInput(val password: String)

/**
 * Built like DeleteSessionMutation: it sends its input and reads a nullable clientMutationId
 * payload.
 */
data class CreatePasswordMutation(val input: CreatePasswordInput) : Mutation<CreatePasswordMutation.Data> {
    override fun id(): String = "CreatePassword"
    override fun name(): String = "CreatePassword"
    override fun document(): String = "mutation CreatePassword(\$input: CreatePasswordInput!) { createPassword(input: \$input) { clientMutationId } }"
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        InputVariablesAdapter<CreatePasswordMutation, CreatePasswordInput>({ it.input }, JsonObjectAdapter(CreatePasswordInput::class.java))
            .toJson(writer, customScalarAdapters, this)
    override fun adapter(): Adapter<Data> = JsonObjectAdapter(Data::class.java)

    data class Data(val createPassword: ClientMutationIdPayload?) : Operation.OperationData
}

// endregion

// region UpdateUser

data class UpdateUserMutationInput(
    val name: String?,
    val email: String?,
    val birthdate: String?,
    val countryID: Int?,
    val cityID: Int?,
    val language: String?,
    val password: String?,
)

/**
 * Every field defaults to null, so callers set only what changes.
 */
data class UpdateUserInput(
    val name: String? = null,
    val email: String? = null,
    val birthdate: String? = null,
    val countryId: Int? = null,
    val cityId: Int? = null,
    val language: Language? = null,
    val password: String? = null,
)

/**
 * Maps by position and converts language to its rawValue; countryId and cityId become countryID
 * and cityID. Reordering UpdateUserMutationInput's fields would misplace values.
 */
fun UpdateUserInput.toUpdateUserMutationInput() =
    UpdateUserMutationInput(name, email, birthdate, countryId, cityId, language?.rawValue, password)

object UpdateUserMutationVariablesAdapter :
    InputVariablesAdapter<UpdateUserMutation, UpdateUserMutationInput>({ it.input }, JsonObjectAdapter(UpdateUserMutationInput::class.java))

/**
 * Read-only: fromJson parses the payload and toJson throws.
 */
object UpdateUserSelections : Adapter<UpdateUserMutation.UpdateUser> {
    private val userAdapter = FragmentUserAdapter(UpdateUserMutation::User) { it.userFragment }

    // Reads keys in any order; unknown keys are skipped, and missing ones stay null.
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateUserMutation.UpdateUser {
        var clientMutationId: String? = null
        var user: UpdateUserMutation.User? = null
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "clientMutationId" -> clientMutationId = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                "user" -> user = Adapters.nullable(userAdapter).fromJson(reader, customScalarAdapters)
                else -> reader.skipValue()
            }
        }
        return UpdateUserMutation.UpdateUser(clientMutationId, user)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateUserMutation.UpdateUser) =
        throw UnsupportedOperationException()
}

/**
 * Null when the payload has no user or no user fragment; otherwise the fragment converted to the
 * domain User.
 */
fun UpdateUserMutation.UpdateUser.toUpdatedUser(): AccountUser? = user?.userFragment?.toUser()

// endregion
