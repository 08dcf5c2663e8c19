/*
 * Builds one shared instance of a tq4 subclass, named FallbackBuiltIns.
 */
package unnamed

class FallbackBuiltInsModule :
    tq4(c25("FallbackBuiltIns")) {
    init {
        f(true)
    }

    override fun M(): co6.a = co6.a.a

    companion object {
        val instance: tq4 = FallbackBuiltInsModule()
    }

}
