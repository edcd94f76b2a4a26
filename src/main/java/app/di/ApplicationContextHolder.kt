/*
 * Holds one Context, exposed as the read-only appContext property.
 */
package app.di

import android.content.Context

class ApplicationContextHolder(val appContext: Context)
