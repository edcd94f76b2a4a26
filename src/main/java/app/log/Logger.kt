/*
 * Fans log calls out to registered Tree implementations. Tree declares the four logging
 * operations, and the Forest companion is itself a Tree: each override forwards its arguments
 * unchanged to every planted tree, in planting order. With nothing planted, every call does
 * nothing, and a tree planted twice receives each call twice.
 */
package app.log

class Logger {

    abstract class Tree {
        internal open val tag: ThreadLocal<String> = ThreadLocal()

        abstract fun logInfo(message: String?, vararg args: Any?)
        abstract fun logError(throwable: Throwable?)
        abstract fun logDebug(message: String?, vararg args: Any?)
        abstract fun logThrowable(throwable: Throwable?)
    }

    // Dispatches every call to all registered trees.
    companion object Forest : Tree() {

        @Volatile
        private var trees: Array<Tree> = arrayOf()

        fun plant(tree: Tree) {
            // Builds a new array with the tree appended and swaps it into the volatile field, so a
            // forEach already running keeps iterating its old snapshot.
            trees += tree
        }

        override fun logInfo(message: String?, vararg args: Any?) {
            trees.forEach { it.logInfo(message, *args) }
        }

        @JvmStatic
        override fun logError(throwable: Throwable?) {
            trees.forEach { it.logError(throwable) }
        }

        @JvmStatic
        override fun logDebug(message: String?, vararg args: Any?) {
            trees.forEach { it.logDebug(message, *args) }
        }

        override fun logThrowable(throwable: Throwable?) {
            trees.forEach { it.logThrowable(throwable) }
        }

    }
}
