/*
 * Builds a ClassId or ClassName from strings that NameResolver looks up by index.
 */
package unnamed

fun NameResolver.getClassId(index: Int): ClassId = ClassId.fromString(
    getQualifiedClassName(index),
    isLocalClassName(index)
)

fun NameResolver.getClassName(index: Int): ClassName = ClassName.guessByFirstCharacter(getString(index))
