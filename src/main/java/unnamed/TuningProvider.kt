package unnamed

/**
 * One provider's component values, settings, optional tuning name and type.
 */
interface TuningProvider {
    val components: Map<ComponentKey, ValueHolder<*>>
    val settings: ProviderSettings
    val tuning: QualifiedName?
    val type: ProviderType

    /**
     * Static on the JVM so Java callers can resolve names.
     */
    object ResolverHelper {
        /** Qualified name of the provider's class, or null when there is no class or it is an error class. */
        @JvmStatic
        fun resolve(provider: TuningProvider): QualifiedName? =
            ProviderUtils.classOf(provider)
                ?.takeIf { !ErrorChecks.isError(it) }
                ?.let { ProviderUtils.qualifiedNameOf(it) }
    }
}
