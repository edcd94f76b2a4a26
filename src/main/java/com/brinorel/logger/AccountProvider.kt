/*
 * Supplies user and performer values, each of which may be null.
 */
package com.brinorel.logger

interface AccountProvider {
    fun getUserId(): Int?

    fun getPerformerName(): String?

    fun getPerformerId(): Int?
}
