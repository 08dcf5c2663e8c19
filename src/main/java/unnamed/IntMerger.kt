/*
 * A Merger for nullable Ints that hands its merge function to the base.
 */
package unnamed

internal class IntMerger public constructor(merger: Function2<Int?, Int?, Int?>) :
    Merger<Int?>(merger)
