package unnamed

internal object CoroutineContexts {

  val defaultDispatcher: AbstractDispatcher = DefaultScheduler

  val unconfinedDispatcher: AbstractDispatcher = UnconfinedDispatcher

  /**
   * Looked up on every access, unlike the other dispatchers, which are fixed at initialization.
   */
  val mainDispatcher: MainDispatcher
    get() = MainDispatcherLoader.dispatcher

  val ioDispatcher: AbstractDispatcher = DefaultIoScheduler
}
