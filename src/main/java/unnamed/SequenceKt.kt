/*
 * Builds lazy sequences from suspending generator blocks. Each new iterator runs the block as an
 * unstarted coroutine.
 */
package unnamed

import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.sequences.Sequence
import kotlin.sequences.SequenceScope

public fun <T> sequenceIterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
    val iterator = SequenceBuilderIterator<T>()
    iterator.nextStep = block.createCoroutineUnintercepted(receiver = iterator, completion = iterator)
    return iterator
}

public fun <T> sequenceOf(block: suspend SequenceScope<T>.() -> Unit): Sequence<T> {
    return object : Sequence<T> {
        /**
         * Each call makes a new iterator, so each pass over the sequence runs the block again from
         * the start.
         */
        override fun iterator(): Iterator<T> = sequenceIterator(block)
    }
}
