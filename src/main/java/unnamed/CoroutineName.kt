package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * コルーチンの名前を保持する[CoroutineContext]要素です。
 *
 * @param name コルーチンを識別するために使用される名前。
 */
public data class CoroutineName(
    /**
     * 特定のコルーチンを識別するために使用される[name]。
     */
    val name: String
) : AbstractCoroutineContextElement(CoroutineName) {

    /**
     * [CoroutineName]コンテキスト要素のキー。
     */
    public companion object Key : CoroutineContext.Key<CoroutineName>

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String = "CoroutineName($name)"
}
