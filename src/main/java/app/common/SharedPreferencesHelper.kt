/*
 * Stores two values in a private preferences file: when updates were last checked and whether an
 * update is required. Every getter and setter looks the file up again through the Context it is
 * given. Writes use apply, so they are saved to disk in the background.
 */
package app.common

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the update checker's state in the app's private preferences.
 */
class SharedPreferencesHelper {

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * This is 0 until a check time has been stored.
     */
    fun getLastUpdateCheckTime(context: Context): Long =
        preferences(context).getLong(KEY_LAST_UPDATE_CHECK_TIME, 0L)

    fun setLastUpdateCheckTime(context: Context, timeMillis: Long) {
        preferences(context).edit().putLong(KEY_LAST_UPDATE_CHECK_TIME, timeMillis).apply()
    }

    /**
     * This is false until setUpdateRequired has stored a value.
     */
    fun isUpdateRequired(context: Context): Boolean =
        preferences(context).getBoolean(KEY_UPDATE_REQUIRED, false)

    fun setUpdateRequired(context: Context, required: Boolean) {
        preferences(context).edit().putBoolean(KEY_UPDATE_REQUIRED, required).apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "app_update"
        private const val KEY_LAST_UPDATE_CHECK_TIME = "last_update_check_time"
        private const val KEY_UPDATE_REQUIRED = "update_required"
    }
}
