package unnamed

/**
 * An object that provides an [Action].
 */
interface ActionProvider {
    /**
     * Returns the Action this provider supplies.
     */
    fun provideAction(): Action
}
