package unnamed

private fun isEqualsObjectParam(method: MethodDescriptor): Boolean {
    // Only a single parameter whose type is java.lang.Object counts, so an overload such as
    // equals(Foo) is not treated as the Object method.
    val classType = method.valueParameters.singleOrNull()?.type as? ClassType ?: return false
    val classInfo = classType.classifier as? ClassInfo
    return classInfo?.fqName?.asString() == "java.lang.Object"
}

private fun isObjectMethodSignature(method: MethodDescriptor): Boolean {
    val name = method.name.asString()
    // hashCode and toString count only with no parameters.
    return when (name) {
        "equals" -> isEqualsObjectParam(method)
        "hashCode", "toString" -> method.valueParameters.isEmpty()
        else -> return false
    }
}

/**
 * Returns `true` if the owner is an interface and this is an `equals(Object)`,
 * `hashCode()` or `toString()` method.
 */
fun MemberDescriptor.isObjectMember(): Boolean {
    val parentIsInterface = owner.isInterface
    return parentIsInterface && this is MethodDescriptor && isObjectMethodSignature(this)
}
