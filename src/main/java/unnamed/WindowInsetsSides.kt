/*
 * Bit set of window sides packed into an Int, combined with plus (bitwise or) and tested with
 * hasAny (any shared bit).
 */
package unnamed

@JvmInline
internal value class WindowInsetsSides(private val value: Int) {

  infix fun hasAny(sides: WindowInsetsSides): Boolean = (value and sides.value) != 0

  operator fun plus(sides: WindowInsetsSides): WindowInsetsSides = WindowInsetsSides(value or sides.value)

  override fun toString(): String = "WindowInsetsSides(${valueToString()})"

  /**
   * A name is printed only when all of its bits are present; HorizontalSides (15) prints
   * Start+Left+End+Right.
   */
  private fun valueToString(): String = buildString {
    if ((value and StartSide.value) == StartSide.value) appendPlus("Start")
    if ((value and LeftSide.value) == LeftSide.value) appendPlus("Left")
    if ((value and TopSide.value) == TopSide.value) appendPlus("Top")
    if ((value and EndSide.value) == EndSide.value) appendPlus("End")
    if ((value and RightSide.value) == RightSide.value) appendPlus("Right")
    if ((value and BottomSide.value) == BottomSide.value) appendPlus("Bottom")
  }

  private fun StringBuilder.appendPlus(text: String) {
    if (isNotEmpty()) append('+')
    append(text)
  }

  companion object {

    val StartBit = WindowInsetsSides(1 shl 3)

    val EndBit = WindowInsetsSides(1 shl 2)

    val LeftBit = WindowInsetsSides(1 shl 1)

    val RightBit = WindowInsetsSides(1 shl 0)

    /**
     * Named sides share bits: StartSide is 9 and LeftSide is 10, so LeftSide hasAny StartSide is
     * true through the shared bit 8.
     */
    val StartSide = StartBit + RightBit

    val EndSide = EndBit + LeftBit

    val TopSide = WindowInsetsSides(1 shl 4)

    val BottomSide = WindowInsetsSides(1 shl 5)

    val LeftSide = StartBit + LeftBit

    val RightSide = EndBit + RightBit

    val HorizontalSides = LeftSide + RightSide

    val VerticalSides = TopSide + BottomSide
  }
}
