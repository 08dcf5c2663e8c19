package unnamed

/** Collects [flow] and discards every value. */
suspend fun drainFlow(flow: Flow<*>): UnitValue { flow.collect(NoOpCollector); return UnitValue }

/** Runs [action] over [flow] on an unbuffered stream and collects the result. */
suspend fun <T> collectWithAction(flow: Flow<T>, action: suspend (T) -> UnitValue): UnitValue { flow.applyAction(action).buffer(0).collect(); return UnitValue }

/** Checks that [collector] is still active, then collects [flow] into it. */
suspend fun <T> collectInto(collector: FlowCollector<T>, flow: Flow<T>): UnitValue { collector.ensureActive(); flow.collect(collector); return UnitValue }

/** Launches the collection of [flow] in [scope] and returns the started job. */
fun <T> launchCollectIn(flow: Flow<T>, scope: CoroutineScope): ParentJob = scope.launch { flow.collect() }
