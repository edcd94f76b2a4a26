package reflect

import kotlin.jvm.internal.ClassReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

/**
 * Returns the Java [Class] for the given [KClass], using the wrapper class for primitive types.
 */
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
@get:JvmName("getJavaObjectType")
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // Assumes the KClass is backed by ClassReference; any other implementation fails the cast.
        val jClass = (this as ClassReference).jClass
        // Non-primitive classes, arrays included, are returned as they are.
        if (!jClass.isPrimitive) return jClass as Class<T>
        // Primitives map to their boxed classes, e.g. int gives Integer, so generics and
        // reflection get a reference type.
        return boxedType(jClass) as Class<T>
    }

/**
 * The wrapper class of a primitive type, or the class itself.
 */
private fun boxedType(jClass: Class<*>): Class<*> =
        when (jClass.name) {
            "boolean"-> java.lang.Boolean::class.java
            "char"   -> java.lang.Character::class.java
            "byte"   -> java.lang.Byte::class.java
            "short"  -> java.lang.Short::class.java
            "int"    -> java.lang.Integer::class.java
            "float"  -> java.lang.Float::class.java
            "long"   -> java.lang.Long::class.java
            "double" -> java.lang.Double::class.java
            "void"   -> Void::class.java
            else -> jClass
        }

/**
 * The KClass may come from a cache rather than be newly created, so identity between calls isn't
 * assumed here.
 */
public val <T: Any> Class<T>.kotlinClass: KClass<T>
    get() {
        // Caches or creates the KClass for this Java class.
        @Suppress("UNCHECKED_CAST")
        return Reflection.getOrCreateKotlinClass(this) as KClass<T>
    }
