/*
 * Holds small Int constants built through an identity function, plus an infix equality check on
 * Int values.
 */
package unnamed

class IntValueConstants {
    companion object {
        fun ofValue(v: Int) = v
        infix fun Int.valuesEqual(v: Int) = this == v

        val VALUE_0 = ofValue(0)
        val VALUE_1 = ofValue(1)
        val VALUE_2 = ofValue(2)
        val VALUE_3 = ofValue(3)
        val VALUE_4 = ofValue(4)
        val VALUE_5 = ofValue(5)
        val VALUE_6 = ofValue(6)
    }
}
