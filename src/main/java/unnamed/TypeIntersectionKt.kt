/*
 * Intersects types through TypeIntersector, giving a flexible result when any input is flexible
 * and an error type when any input is an error.
 */
package unnamed

fun intersectTypes(types: List<KotlinType>): KotlinType {
  return when (types.size) {
    0 -> error("Expected some types")
    1 -> types.single()
    else -> {

      var hasNotNullable = false
      var hasFlexible = false
      val simpleTypes = types.map {
        // Set when any input, simple or flexible, is an error type.
        hasNotNullable = hasNotNullable || ErrorUtils.isError(it)
        when (it) {
          is SimpleType -> {
            it
          }
          is FlexibleType -> {
            hasFlexible = true

            // Non-local return: a flexible error type is returned itself, ending the whole
            // function.
            if (ErrorUtils.isError(it)) return it

            it.delegate
          }
        }
      }

      when {
        hasNotNullable -> {
          ErrorTypes.create(ErrorTypeKind.INTERSECTION_OF_ERROR_TYPES, types.toString())
        }

        !hasFlexible -> TypeIntersector.intersectTypes(simpleTypes)

        else -> {
          // The second bound intersects each type's upper bound.
          KotlinTypeFactory.flexibleType(
            TypeIntersector.intersectTypes(simpleTypes),
            TypeIntersector.intersectTypes(types.map(FlexibleTypes::upperIfFlexible)),
          )
        }
      }
    }
  }
}
