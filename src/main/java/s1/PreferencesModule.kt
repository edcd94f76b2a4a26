package s1

import app.common.SharedPreferencesHelper

/**
 * Hands the given helper to everything in the graph that reads or writes the preferences.
 */
class PreferencesModule(private val sharedPreferencesHelper: SharedPreferencesHelper) {
    /**
     * Every call returns the helper given to the constructor, so the whole graph shares one
     * instance.
     */
    fun provideSharedPreferencesHelper(): SharedPreferencesHelper = sharedPreferencesHelper
}
