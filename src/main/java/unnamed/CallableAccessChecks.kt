/*
 * Checks whether a Kotlin reflection callable can be used without access changes by looking up the
 * Java field, getter, setter, method or constructor behind it through JvmMembers and testing each
 * one's isAccessible flag.
 */
package unnamed

import java.lang.reflect.AccessibleObject

/**
 * Returns false as soon as one of the Java members behind [callable] exists and is not accessible;
 * members that don't exist are ignored.
 */
fun isAccessible(callable: ReflectCallable<*>): Boolean {
    when {
        // A when takes the first branch that matches, so a callable of both kinds gets its setter
        // checked here, not in the next branch.
        callable is ReflectMutableProperty -> {
            if (JvmMembers.fieldOf(callable)?.isAccessible == false) return false
            if (JvmMembers.getterOf(callable)?.isAccessible == false) return false
            if (JvmMembers.setterOf(callable)?.isAccessible == false) return false
        }

        callable is ReflectProperty -> {
            if (JvmMembers.fieldOf(callable)?.isAccessible == false) return false
            if (JvmMembers.getterOf(callable)?.isAccessible == false) return false
        }

        callable is ReflectProperty.GetterFunction<*, *> -> {
            if (JvmMembers.fieldOf(callable.property())?.isAccessible == false) return false
            if (JvmMembers.methodOf(callable)?.isAccessible == false) return false
        }

        callable is ReflectMutableProperty.SetterFunction<*, *> -> {
            if (JvmMembers.fieldOf(callable.property())?.isAccessible == false) return false
            if (JvmMembers.methodOf(callable)?.isAccessible == false) return false
        }

        callable is ReflectFunction<*> -> {
            if (JvmMembers.methodOf(callable)?.isAccessible == false) return false
            // The member behind the callable's caller is checked only when it is an
            // AccessibleObject; a null anywhere along the chain skips this test.
            if ((ReflectUtils.asCallableImpl(callable)?.caller()?.member() as? AccessibleObject)?.isAccessible == false) return false
            if (JvmMembers.constructorOf(callable)?.isAccessible == false) return false
        }

        else -> throw UnsupportedOperationException("Unknown callable: $callable (${callable::class.java})")
    }

    return true
}
