/*
 * Singleton object with no members, shared as one single value.
 */
package support

object Unit {
}
