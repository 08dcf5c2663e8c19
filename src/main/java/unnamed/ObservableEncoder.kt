/*
 * Combines Encoder and StateObserver, adding a nullable state holder and a state setter.
 */
package unnamed

interface ObservableEncoder : Encoder, StateObserver {
    val stateHolder: StateHolder?
    fun setState(state: STM?)
}
