/*
 * Adapts a no-argument callback into a Function0 whose invoke runs it.
 */
package unnamed

class LogOutAction(private val function: () -> Unit) : Function0<Unit> {
   override fun invoke() {
      this.function.invoke()
   }
}
