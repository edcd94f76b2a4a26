package l1

/**
 * Has no bindings of its own: nothing in the graph is cached beyond the component's singletons.
 */
class CacheModule
