package unnamed

fun Modifier.inspectable(
    inspectorInfo: InspectorInfo.() -> Unit,
    wrapped: Modifier
): Modifier {
    // The same element marks both the start and the end of the wrapped modifier
    val begin = InspectableElement(inspectorInfo)
    // The wrapped modifier must sit between the two markers.
    return this
        .then(begin)
        .then(wrapped)
        .then(begin.modifier())
}

object InspectableModifiers {
    var inspectorEnabled = false

    val NO_OP_INSPECTOR_INFO: InspectorInfo.() -> Unit = {}
}
