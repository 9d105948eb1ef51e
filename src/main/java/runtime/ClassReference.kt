/*
 * Wraps a Java Class. Equality and hashing use that class alone, so references with different
 * module names still compare equal.
 */
package runtime

class ClassReference(override val jClass: Class<*>, moduleName: String) : ClassContainer {

    override fun equals(other: Any?): Boolean = other is ClassReference && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
