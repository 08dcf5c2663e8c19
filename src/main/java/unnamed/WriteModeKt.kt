/*
 * Chooses the write mode for a descriptor: polymorphic kinds get POLY_OBJ, lists LIST, and maps
 * depend on their key kind after contextual and inline wrappers are removed.
 */
package unnamed

internal fun SerialDescriptor.unwrapInline(module: SerializersModule): SerialDescriptor {
    return when {
        kind == SerialKind.CONTEXTUAL -> {
            // Without a registered contextual descriptor, this one is kept.
            module.getContextualDescriptor(this)?.unwrapInline(module) ?: this
        }
        // Inline wrappers unwrap repeatedly to their single element.
        isInline -> getElementDescriptor(0).unwrapInline(module)
        else -> this
    }
}

internal fun StateHolder.writeModeFor(desc: SerialDescriptor): WriteMode {
    return when (desc.kind) {
        is PolymorphicKind -> WriteMode.POLY_OBJ
        StructureKind.LIST -> WriteMode.LIST
        StructureKind.MAP -> {
            desc
                .getElementDescriptor(0)
                .unwrapInline(serializersModule)
                .let { keyDescriptor ->
                    when (keyDescriptor.kind) {
                        is PrimitiveKind, SerialKind.ENUM -> WriteMode.MAP
                        else -> {
                            // Keys that are neither primitive nor enum fall back to LIST only with
                            // allowStructuredMapKeys; otherwise an InvalidKeyKindException is
                            // thrown.
                            when (configuration.allowStructuredMapKeys) {
                                true -> WriteMode.LIST
                                else -> throw InvalidKeyKindException(keyDescriptor)
                            }
                        }
                    }
                }
        }
        else -> WriteMode.OBJ
    }
}
