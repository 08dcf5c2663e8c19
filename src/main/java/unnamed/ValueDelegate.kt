/*
 * A property-delegate getValue that ignores its receiver and returns its second argument
 * unchanged.
 */
package unnamed

operator fun <T> ValueOwner<T>.getValue(property: TypeConverter<T>, value: Any?): Any? {
    return value
}
