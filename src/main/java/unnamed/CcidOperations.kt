/*
 * Describes the account server's sign-in, social sign-in, password recovery, get-user and
 * create-user operations as Apollo Query and Mutation classes, with the adapters that turn their
 * JSON into Kotlin objects. Most types avoid per-field code. JsonObjectAdapter reads any JSON
 * value with AnyAdapter and lets Gson map it onto a class by field name, and it writes the other
 * way through a Map. InputVariablesAdapter writes each operation's single input variable, and
 * FragmentUserAdapter reads a user object that carries __typename alongside the fragment's fields.
 * toUser and toCcidLoginResult convert the results into the account layer's User and
 * CcidLoginResult.
 */
package unnamed

import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.Optional
import com.fennenex.ccid.domain.user.model.User as AccountUser
import com.google.gson.Gson

/*
 * The account server's GraphQL operations, inputs and adapters that the account code uses, written
 * in the form of the other operations.
 */

private val gson = Gson()

/** Reads and writes a plain class through its JSON form; field names are the GraphQL names. */
open class JsonObjectAdapter<T>(private val type: Class<T>) : Adapter<T> {
    // Reads the value into plain maps and lists with AnyAdapter, turns that into a Gson tree, and
    // lets Gson fill the class's fields by name. Keys without a matching field are ignored, and
    // fields whose key is absent are left unset by Gson.
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): T =
        gson.fromJson(gson.toJsonTree(AnyAdapter.fromJson(reader, customScalarAdapters)), type)

    // Works the other way: Gson writes the value as a JSON string and reads it back as a Map,
    // which AnyAdapter writes as a JSON object. The keys are therefore the Kotlin field names.
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: T) =
        AnyAdapter.toJson(writer, customScalarAdapters, gson.fromJson(gson.toJson(value), Map::class.java))
}

/** Writes an operation's single `input` variable. */
open class InputVariablesAdapter<O, I>(private val input: (O) -> I, private val adapter: Adapter<I>) {
    /**
     * The writer must already be inside an object, since only a name and its value are added.
     */
    fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: O) {
        // A JsonObjectAdapter already writes a whole object, so it is used as is; any other
        // adapter, such as PrivacyInputAdapter, writes only the fields and is wrapped with obj()
        // to add the braces.
        writer.name("input")
        (if (adapter is JsonObjectAdapter) adapter else adapter.obj()).toJson(writer, customScalarAdapters, input(value))
    }

    /**
     * These three are more names for toJson and give the same output.
     */
    fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: O) = toJson(writer, customScalarAdapters, value)
    fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: O) = toJson(writer, customScalarAdapters, value)
    fun serialize(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: O) = toJson(writer, customScalarAdapters, value)
}

// region userFragment

data class UserFragment(
    val id: String,
    val userID: Long,
    val name: String,
    val email: String?,
    val pendingEmail: String?,
    val verified: Boolean?,
    val passwordDefined: Boolean?,
    val birthdate: String?,
    val cityID: Int?,
    val cityName: String?,
    val countryID: Int?,
    val countryName: String?,
    val stateID: Int?,
    val stateInitials: String?,
    val avatarUrl: String?,
    val language: String?,
)

/**
 * Reads and writes the fragment through its JSON form, so UserFragment's field names must match
 * the fragment's selection exactly.
 */
object UserFragmentAdapter : JsonObjectAdapter<UserFragment>(UserFragment::class.java)

/**
 * Arguments are positional, so their order must follow AccountUser's constructor. The language
 * string goes through Language.fromRawValue, and UNKNOWN__ becomes null, as does a missing
 * language.
 */
fun UserFragment.toUser() = AccountUser(
    name, userID, email, pendingEmail, birthdate, countryName, countryID, cityName, cityID, stateInitials,
    avatarUrl, language?.let { Language.fromRawValue(it) }?.takeIf { it != Language.UNKNOWN__ }, verified, passwordDefined,
)

/** `user { __typename ...userFragment }` of CreateUser and UpdateUser. */
class FragmentUserAdapter<T>(private val create: (String, UserFragment) -> T, private val fragment: (T) -> UserFragment) : Adapter<T> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): T {
        // Reads the whole user object into a map first, so that __typename and the fragment's
        // fields come from one pass.
        val fields = AnyAdapter.fromJson(reader, customScalarAdapters) as Map<*, *>
        // __typename must be present as a string or the cast fails. Gson then builds the
        // UserFragment from the same map and ignores the __typename key, which has no matching
        // field.
        return create(fields["__typename"] as String, gson.fromJson(gson.toJsonTree(fields), UserFragment::class.java))
    }

    // Writes only the fragment's fields; __typename is not written back.
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: T) =
        UserFragmentAdapter.toJson(writer, customScalarAdapters, fragment(value))
}

// endregion

// region SignIn

data class SignInInput(
    val email: String,
    val password: String,
    val clientMutationId: Optional<String?> = Optional.Absent,
)

/**
 * Sends email and password as the SignInInput variable and selects only jwtToken.
 */
data class SignInMutation(val input: SignInInput) : Mutation<SignInMutation.Data> {
    override fun id(): String = "SignIn"
    override fun name(): String = "SignIn"
    override fun document(): String = "mutation SignIn(\$input: SignInInput!) { signIn(input: \$input) { jwtToken } }"
    /**
     * Writes {"input": {...}} through SignInInputAdapter; whether obj() wraps it depends on
     * whether that adapter is a JsonObjectAdapter.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        InputVariablesAdapter<SignInMutation, SignInInput>({ it.input }, SignInInputAdapter).toJson(writer, customScalarAdapters, this)
    /**
     * The response keys signIn and jwtToken map by name onto Data and SignIn.
     */
    override fun adapter(): Adapter<Data> = JsonObjectAdapter(Data::class.java)

    data class Data(val signIn: SignIn?) : Operation.OperationData
    /**
     * jwtToken is nullable, so callers must handle a response without a token.
     */
    data class SignIn(val jwtToken: String?)
}

// endregion

// region SocialSignIn

data class SocialSignInInput(val provider: String, val token: String)

/**
 * The response has the same shape as SignIn under the socialSignIn key, which is why Data reuses
 * SignInMutation.SignIn.
 */
data class SocialSignInMutation(val input: SocialSignInInput) : Mutation<SocialSignInMutation.Data> {
    override fun id(): String = "SocialSignIn"
    override fun name(): String = "SocialSignIn"
    override fun document(): String = "mutation SocialSignIn(\$input: SocialSignInInput!) { socialSignIn(input: \$input) { jwtToken } }"
    /**
     * The input goes through a JsonObjectAdapter, so its JSON keys are exactly provider and token.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        InputVariablesAdapter<SocialSignInMutation, SocialSignInInput>({ it.input }, JsonObjectAdapter(SocialSignInInput::class.java))
            .toJson(writer, customScalarAdapters, this)
    override fun adapter(): Adapter<Data> = JsonObjectAdapter(Data::class.java)

    data class Data(val socialSignIn: SignInMutation.SignIn?) : Operation.OperationData
}

// endregion

// region RecoverPassword

data class EmailInput(
    val email: String,
    val recaptchaToken: Optional<String?> = Optional.Absent,
    val clientMutationId: Optional<String?> = Optional.Absent,
)

data class RecoverPasswordMutation(val input: EmailInput) : Mutation<RecoverPasswordMutation.Data> {
    override fun id(): String = "RecoverPassword"
    override fun name(): String = "RecoverPassword"
    override fun document(): String = "mutation RecoverPassword(\$input: EmailInput!) { recoverPassword(input: \$input) { clientMutationId } }"
    /**
     * Writes the email input through EmailInputAdapter and selects only clientMutationId, so a
     * successful response carries nothing else.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        InputVariablesAdapter<RecoverPasswordMutation, EmailInput>({ it.input }, EmailInputAdapter).toJson(writer, customScalarAdapters, this)
    override fun adapter(): Adapter<Data> = JsonObjectAdapter(Data::class.java)

    data class Data(val recoverPassword: ClientMutationIdPayload?) : Operation.OperationData
}

/**
 * The payload shared by mutations that return only clientMutationId.
 */
data class ClientMutationIdPayload(val clientMutationId: String?)

// endregion

// region GetUser

class GetUserQuery : Query<GetUserQuery.Data> {
    override fun id(): String = "GetUser"
    override fun name(): String = "GetUser"
    /**
     * Selects hasAccess and the user's fields through userFragment. The __typename inside userData
     * reaches Gson too, which drops it when filling UserFragment.
     */
    override fun document(): String =
        "query GetUser { user { hasAccess userData { __typename ...userFragment } } }  fragment userFragment on User { id userID name email pendingEmail verified passwordDefined birthdate cityID cityName countryID countryName stateID stateInitials avatarUrl language }"
    /**
     * The query has no variables, so nothing is written.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {}
    override fun adapter(): Adapter<Data> = JsonObjectAdapter(Data::class.java)

    data class Data(val user: User?) : Operation.OperationData
    /**
     * hasAccess is non-null in Kotlin, while userData may be null.
     */
    data class User(val hasAccess: Boolean, val userData: UserFragment?)
}

// endregion

// region CreateUser

data class CreateUserMutationInput(
    val name: String,
    val email: String,
    val password: String,
    val birthdate: String?,
    val language: String?,
)

/**
 * Holds the registration form's values; the first and last names are joined into one name for the
 * mutation.
 */
data class RegistrationRequest(
    val firstName: String,
    val lastName: String,
    val email: String,
    val password: String,
    val birthDate: String?,
    val language: Language?,
)

typealias CreateUserInput = RegistrationRequest

/**
 * Joins the first and last names with one space and trims the result, so "Ana" and "" give "Ana";
 * language is sent as its raw value, or null.
 */
fun CreateUserInput.toCreateUserMutationInput() =
    CreateUserMutationInput("$firstName $lastName".trim(), email, password, birthDate, language?.rawValue)

/**
 * Writes CreateUserMutationInput as the input variable through a JsonObjectAdapter, so its keys
 * are name, email, password, birthdate and language.
 */
object CreateUserMutationVariablesAdapter :
    InputVariablesAdapter<CreateUserMutation, CreateUserMutationInput>({ it.input }, JsonObjectAdapter(CreateUserMutationInput::class.java))

object CreateUserMutationDataAdapter : Adapter<CreateUserMutation.Data> {
    // Builds each user from its __typename and fragment, and writes back only the fragment.
    private val userAdapter = FragmentUserAdapter(CreateUserMutation::User) { it.userFragment }

    // Streams the response key by key and skips every key other than createUser; without that key,
    // Data holds null.
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateUserMutation.Data {
        var createUser: CreateUserMutation.CreateUser? = null
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "createUser" -> createUser = Adapters.nullable(Adapters.obj(object : Adapter<CreateUserMutation.CreateUser> {
                    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateUserMutation.CreateUser {
                        var jwtToken: String? = null
                        var user: CreateUserMutation.User? = null
                        while (reader.hasNext()) {
                            when (reader.nextName()) {
                                "jwtToken" -> jwtToken = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                                "user" -> user = Adapters.nullable(userAdapter).fromJson(reader, customScalarAdapters)
                                else -> reader.skipValue()
                            }
                        }
                        return CreateUserMutation.CreateUser(jwtToken, user)
                    }

                    // This inner adapter only reads; writing throws UnsupportedOperationException.
                    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateUserMutation.CreateUser) =
                        throw UnsupportedOperationException()
                })).fromJson(reader, customScalarAdapters)
                else -> reader.skipValue()
            }
        }
        return CreateUserMutation.Data(createUser)
    }

    // Writing the whole Data also throws, so this adapter can only parse responses.
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateUserMutation.Data) =
        throw UnsupportedOperationException()
}

/**
 * Returns null unless both the token and the user's fragment are present; otherwise it pairs the
 * converted user with the token wrapped in LoginToken.
 */
fun CreateUserMutation.CreateUser.toCcidLoginResult(): CcidLoginResult? {
    val token = jwtToken ?: return null
    val user = user?.userFragment?.toUser() ?: return null
    return CcidLoginResult(user, LoginToken(token))
}

// endregion
