/*
 * Sealed set of sixteen singleton type tags, each fixing its value type: two for xc0, one for a
 * list of zi6 and thirteen for Float. The tags carry no behaviour, so only object identity tells
 * the Float ones apart. Being sealed, they allow an exhaustive when.
 */
package unnamed

sealed class TypeConverter<T : Any?> {
    object ColorConverter : TypeConverter<xc0>()

    object FloatConverter : TypeConverter<Float>()

    object ListConverter : TypeConverter<List<zi6>>()

    object SecondFloatConverter : TypeConverter<Float>()

    object ThirdFloatConverter : TypeConverter<Float>()

    object FourthFloatConverter : TypeConverter<Float>()

    object FifthFloatConverter : TypeConverter<Float>()

    object SixthFloatConverter : TypeConverter<Float>()

    object SecondColorConverter : TypeConverter<xc0>()

    object SeventhFloatConverter : TypeConverter<Float>()

    object EighthFloatConverter : TypeConverter<Float>()

    object NinthFloatConverter : TypeConverter<Float>()

    object TenthFloatConverter : TypeConverter<Float>()

    object EleventhFloatConverter : TypeConverter<Float>()

    object TwelfthFloatConverter : TypeConverter<Float>()

    object ThirteenthFloatConverter : TypeConverter<Float>()
}
