/*
 * A Float subclass of h91 whose toString appends ".toFloat()" to b()'s result.
 */
package unnamed

class FloatValue(value: Float): h91<Float>(value) {

    override fun a(module: lo5): h98 = module.q().B()

    override fun toString() = "${b()}.toFloat()"
}
