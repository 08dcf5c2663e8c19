/*
 * Models a JVM member signature as a name plus a descriptor, with two sealed variants that differ
 * only in how asString joins them: directly, or with a colon between. Each variant compares by
 * name and descriptor only against its own class, so a concatenated and a colon signature with the
 * same parts are never equal. toString is final and always returns asString, so the text form
 * depends on which variant was built.
 */
package unnamed

/**
 * Signature of a JVM member, which consists of a name and a descriptor.
 */
sealed class MemberSignature {
    abstract fun getName(): String

    abstract fun getDescriptor(): String

    /** @return The name and descriptor joined into one string. */
    abstract fun asString(): String

    class ConcatMemberSignature internal constructor(
        private val name: String,
        private val desc: String
    ) : MemberSignature() {

        override fun getName(): String = name

        override fun getDescriptor(): String = desc

        /**
         * For name "foo" and descriptor "(I)V" this gives "foo(I)V".
         */
        override fun asString(): String = name + desc

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ConcatMemberSignature) return false

            if (name != other.name) return false
            if (desc != other.desc) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + desc.hashCode()
            return result
        }


    }

    class ColonMemberSignature internal constructor(
        private val name: String,
        private val desc: String
    ) : MemberSignature() {

        override fun getName(): String = name

        override fun getDescriptor(): String = desc

        /**
         * For name "foo" and descriptor "(I)V" this gives "foo:(I)V".
         */
        override fun asString(): String = "$name:$desc"

        fun getNameAndDesc(): String = asString()

        fun getDesc(): String = desc

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ColonMemberSignature) return false

            if (name != other.name) return false
            if (desc != other.desc) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + desc.hashCode()
            return result
        }
    }

    final override fun toString(): String {
        return asString()
    }
}
