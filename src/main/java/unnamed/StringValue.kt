/*
 * Wraps a string constant, reports the module's built-in string type, and prints the value in
 * double quotes.
 */
package unnamed

/**
 * Represents a string constant value
 */
internal class StringValue(value: String): ConstantValue<String>(value) {
  override fun getType(module: ModuleDescriptor): SimpleType {
    return module.builtIns.stringType
  }

  override fun toString(): String {
    return "\"$value\""
  }
}
