/*
 * Finds the module name of a continuation's class by reflection: the class's Module, that module's
 * descriptor, then the descriptor's name. The three Method objects are looked up once and cached.
 * If that lookup fails, a shared empty sentinel is cached instead, so later calls return null at
 * once.
 */
package app.coroutines

import java.lang.reflect.Method

internal object CoroutineNameResolver {
    private class ReflectionMethods(
        @JvmField val getModuleMethod: Method?,
        @JvmField val getDescriptorMethod: Method?,
        @JvmField val nameMethod: Method?
    )

    private var cachedMethods: ReflectionMethods? = null

    // Used if the reflection lookup fails to not retry the lookup and just return null.
    private val fallbackMethods =
        ReflectionMethods(
            getModuleMethod = null,
            getDescriptorMethod = null,
            nameMethod = null
        )

    fun getModuleName(continuation: BaseContinuationImpl): String? {
        val stackMethods =
            cachedMethods ?: loadMethods(continuation).also {
                cachedMethods = it
            }
        // Compared by identity, so only the cached failure sentinel ends the call here.
        if (stackMethods === fallbackMethods) {
            return null
        }

        val currentModule =
            stackMethods.getModuleMethod?.invoke(continuation::class.java) ?: return null
        // An unnamed module has a null descriptor, so the result is null for it.
        val descriptor = stackMethods.getDescriptorMethod?.invoke(currentModule) ?: return null
        return stackMethods.nameMethod?.invoke(descriptor) as? String
    }

    // Looks up the module reflection methods through the continuation's class loader.
    private fun loadMethods(continuation: BaseContinuationImpl): ReflectionMethods {
        try {
            val getModuleMethod =
                Class::class.java.getDeclaredMethod("getModule")
            val getDescriptorMethod =
                continuation::class.java.classLoader.loadClass("java.lang.Module")
                    .getDeclaredMethod("getDescriptor")
            val nameMethod =
                continuation::class.java.classLoader.loadClass("java.lang.module.ModuleDescriptor")
                    .getDeclaredMethod("name")
            return ReflectionMethods(
                getModuleMethod = getModuleMethod,
                getDescriptorMethod = getDescriptorMethod,
                nameMethod = nameMethod
            )
        } catch (e: Exception) {
            // Any Exception, for example NoSuchMethodException where Class has no getModule
            // method, yields the sentinel.
            return fallbackMethods
        }
    }
}
