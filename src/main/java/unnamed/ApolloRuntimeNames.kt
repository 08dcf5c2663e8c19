/*
 * Lets the account code's operations and adapters build against the Apollo Kotlin 3 runtime. Type
 * aliases carry the runtime's types. The Mutation and Query interfaces supply members that the
 * runtime asks of an operation. Top-level extensions and the Adapters object forward to Apollo's
 * adapter wrappers. An operation's data type implements Operation.Data or OperationData, so one
 * data type fits either kind of operation.
 */
package unnamed

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.nullable as apolloNullable
import com.apollographql.apollo3.api.obj as apolloObj
import com.apollographql.apollo3.api.present as apolloPresent

/**
 * The Apollo Kotlin 3 runtime types under the names the account code uses: each name points at
 * the real Apollo class (com.apollographql.apollo3).
 */
typealias Adapter<T> = com.apollographql.apollo3.api.Adapter<T>
typealias CustomScalarAdapters = com.apollographql.apollo3.api.CustomScalarAdapters
typealias JsonReader = com.apollographql.apollo3.api.json.JsonReader
typealias JsonWriter = com.apollographql.apollo3.api.json.JsonWriter
typealias EnumType = com.apollographql.apollo3.api.EnumType
typealias OperationData = Operation.OperationData

/** Apollo's generated operations also give rootField(), used only by its normalized cache. */
interface Mutation<D : com.apollographql.apollo3.api.Mutation.Data> : com.apollographql.apollo3.api.Mutation<D> {
    /**
     * A fresh root field named data, typed Mutation, is built on every call.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    /**
     * Variables are written through serialize. It writes nothing unless an operation overrides it,
     * so an operation without variables needs no code here.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        serialize(writer, customScalarAdapters)

    fun serialize(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {}
}

interface Query<D : com.apollographql.apollo3.api.Query.Data> : com.apollographql.apollo3.api.Query<D> {
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()
}

interface Operation {
    /**
     * Extends both runtime data interfaces, so one type satisfies the data bound of Mutation and
     * of Query.
     */
    interface Data : com.apollographql.apollo3.api.Mutation.Data, com.apollographql.apollo3.api.Query.Data
    interface OperationData : Data
}

/**
 * Always unbuffered; a buffered object adapter comes from Adapters.obj with buffered set to true.
 */
fun <T> Adapter<T>.obj() = apolloObj(false)
fun <T : Any> Adapter<T>.nullable() = apolloNullable()

/** Apollo's Adapters.kt functions, called through one object. */
object Adapters {
    val StringAdapter = com.apollographql.apollo3.api.StringAdapter
    val NullableStringAdapter = com.apollographql.apollo3.api.NullableStringAdapter
    val AnyAdapter = com.apollographql.apollo3.api.AnyAdapter
    val BooleanAdapter = com.apollographql.apollo3.api.BooleanAdapter
    fun <T : Any> nullable(adapter: Adapter<T>) = adapter.apolloNullable()
    fun <T> obj(adapter: Adapter<T>, buffered: Boolean = false) = adapter.apolloObj(buffered)
    // Gives the same adapter as obj with its default, unbuffered.
    fun <T> d(adapter: Adapter<T>) = adapter.apolloObj(false)
    fun <T> present(adapter: Adapter<T>) = adapter.apolloPresent()
}
