/*
 * A reflected member for a method; it adds nothing and passes every constructor argument to
 * ReflectedMember.
 */
package unnamed;

public class ReflectedMethod extends ReflectedMember {

	public ReflectedMethod(
		Object parent,
		Class declaringClass,
		String name,
		String signature,
		int modifiers
	) {
		super(parent, declaringClass, name, signature, modifiers);
	}
}
