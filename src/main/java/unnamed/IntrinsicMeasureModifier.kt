/*
 * An abstract ht4 base whose final ad4 overrides pass their size argument unchanged to the given
 * yc4: e calls K, m calls e, o calls z and x calls N.
 */
package unnamed

abstract class IntrinsicMeasureModifier : ht4 {

  final override fun ad4.e(measurable: yc4, height: Int): Int {
      return measurable.K(height)
  }

  final override fun ad4.m(measurable: yc4, width: Int): Int {
      return measurable.e(width)
  }

  final override fun ad4.o(measurable: yc4, width: Int): Int {
      return measurable.z(width)
  }

  final override fun ad4.x(measurable: yc4, height: Int): Int {
      return measurable.N(height)
  }
}
