/*
 * Reports whether a serial descriptor is the inline descriptor of UInt, ULong, UByte or UShort.
 */
package unnamed

private val UNSIGNED_TYPES: Set<SerialDescriptor> = setOf(
  UInt.serializer().descriptor,
  ULong.serializer().descriptor,
  UByte.serializer().descriptor,
  UShort.serializer().descriptor
)

internal fun SerialDescriptor.isUnsignedNumber(): Boolean = isInline && UNSIGNED_TYPES.contains(this)
