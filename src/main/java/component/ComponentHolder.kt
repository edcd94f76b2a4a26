/*
 * Holds the scheduler globally; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package component

object ComponentHolder {
    lateinit var component: LogWorkerScheduler
}
