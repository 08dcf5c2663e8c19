/*
 * Holder that implements SelectClauseSpec with the clause object, its registration and
 * result-processing functions, and an optional cancellation constructor.
 */
package unnamed

class SelectClause<Q>(
    override val clauseObject: Any,
    override val regFunc: Function3<Any, SelectInstance<*>, Any?, Unit>,
    override val processResFunc: Function3<Any, Any?, Any?, Any?>,
    override val onCancellationConstructor: Function3<SelectInstance<*>, Any?, Any?, Function1<Throwable, Unit>?>?
) : SelectClauseSpec<Q>
