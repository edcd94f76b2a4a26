/*
 * Debug screen where a tester edits the update settings URL and composes a test portal URL, which
 * is returned to the caller as an activity result. After injection, views are bound, listeners
 * attached and defaults filled, and a stored update path, if any, then replaces the default base
 * path. The update button starts an auto-update from the settings field, reset refills the
 * defaults, and save builds the URL from protocol, base path and optional query parameters before
 * finishing.
 */
package com.mitalia.debugmenu

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitalia.App
import com.mitalia.modelcenter.R
import app.log.Logger
import javax.inject.Inject
import app.common.AppVersions
import app.common.UpdatePrompts
import app.update2.DebugManager
import app.update.AppUpdater

class DebugMenuActivity : AppCompatActivity() {
    private lateinit var settingsPathInput: EditText
    private lateinit var basePathInput: EditText
    private lateinit var accessProtocolInput: EditText
    private lateinit var featureFlagInput: EditText
    private lateinit var psidInput: EditText

    @Inject
    lateinit var debugManager: DebugManager

    companion object {
        /**
         * Extra key under which saveAndFinish returns the composed URL.
         */
        const val DEBUG_TEST_URL_KEY: String = "testUrlKey"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs App.onCreate to have built the component; injection must come before debugManager
        // is used below.
        App.jasminComponent.injectDebugMenu(this)
        setContentView(R.layout.activity_debug_menu)
        bindViews()
        setupListeners()
        populateDefaults()
        val lastOverride = debugManager.getLastUpdatePath()
        // Runs after populateDefaults so a stored override wins over the default base path.
        if (lastOverride != null) basePathInput.setText(UpdatePrompts.formatUrl(lastOverride))
    }

    /**
     * Each field is an included layout sharing the ids tvTitle and etEditText, so lookups are
     * scoped to its container to reach the right copy.
     */
    private fun bindViews() {
        val settingsLayout = findViewById<ConstraintLayout>(R.id.etSettingsPath)
        settingsLayout.findViewById<TextView>(R.id.tvTitle).setText(R.string.settings_path)
        settingsPathInput = settingsLayout.findViewById(R.id.etEditText)

        val basePathLayout = findViewById<ConstraintLayout>(R.id.etBasePath)
        basePathLayout.findViewById<TextView>(R.id.tvTitle).setText(R.string.base_path)
        basePathInput = basePathLayout.findViewById(R.id.etEditText)

        val accessProtocolLayout = findViewById<ConstraintLayout>(R.id.etAccessProtocol)
        accessProtocolLayout.findViewById<TextView>(R.id.tvTitle).setText(R.string.access_protocol)
        accessProtocolInput = accessProtocolLayout.findViewById(R.id.etEditText)

        val featureFlagLayout = findViewById<ConstraintLayout>(R.id.etFeatureFlag)
        featureFlagLayout.findViewById<TextView>(R.id.tvTitle).setText(R.string.feature_flag)
        featureFlagInput = featureFlagLayout.findViewById(R.id.etEditText)

        val psidLayout = findViewById<ConstraintLayout>(R.id.etPSID)
        psidLayout.findViewById<TextView>(R.id.tvTitle).setText(R.string.psid)
        psidInput = psidLayout.findViewById(R.id.etEditText)
    }

    private fun setupListeners() {
        findViewById<Button>(R.id.btnUpdate).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnUpdate).setOnClickListener {
            val settingsUrl = settingsPathInput.text.toString()
            // Reads the field at click time, so edits made after the defaults were filled are
            // used.
            debugManager.startAutoUpdate(this, settingsUrl)
        }
        findViewById<Button>(R.id.btnReset).setOnClickListener {
            populateDefaults()
        }
        findViewById<Button>(R.id.btnSave).setOnClickListener {
            saveAndFinish()
        }
    }

    private fun populateDefaults() {
        val accessProtocol =
                if ("https://portal.example/".startsWith("https")) "https://" else "http://"
        val formattedUrl = UpdatePrompts.formatUrl("https://portal.example/")

        // The query string is whatever AppUpdater.generateCacheToken returns when defaults are
        // filled.
        val settingsUrl =
                "https://cdn.example/webapp-android/settings.json?${AppUpdater.generateCacheToken()}"
        settingsPathInput.setText(settingsUrl)
        basePathInput.setText(formattedUrl)
        accessProtocolInput.setText(accessProtocol)
        featureFlagInput.setText("")
        psidInput.setText("")
        findViewById<TextView>(R.id.tvVersion).text =
                AppVersions.getVersionName(this)
    }

    private fun saveAndFinish() {
        val data = Intent()
        val baseUrl = accessProtocolInput.text.toString() + basePathInput.text.toString()

        val urlBuilder = Uri.parse(baseUrl).buildUpon()
        if (!psidInput.text.isNullOrBlank()) {
            urlBuilder.appendQueryParameter("psid", psidInput.text.toString())
        }
        if (!featureFlagInput.text.isNullOrBlank()) {
            // The flag text becomes the parameter name with value 1, e.g. "beta" adds "beta=1";
            // blank fields add nothing.
            urlBuilder.appendQueryParameter(featureFlagInput.text.toString(), "1")
        }

        val cookieUrl = urlBuilder.build().toString()
        Logger.logDebug("Saving new url:$cookieUrl")
        // Only a URL that differs from the default is passed back
        if (cookieUrl != "https://portal.example/") data.putExtra(DEBUG_TEST_URL_KEY, cookieUrl)

        // RESULT_OK is set even when no URL extra was added.
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
