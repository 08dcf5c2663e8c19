/*
 * Constant value wrapping a TuningProvider whose type comes from the provider itself, ignoring
 * module.
 */
package unnamed

class ml(
    value: TuningProvider,
) : ConstantValue<TuningProvider>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = value.getType()
}
