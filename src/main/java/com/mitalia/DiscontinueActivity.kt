/*
 * Screen that deletes the Firebase instance ID on a background thread and offers a button opening
 * a download page through an ACTION_VIEW intent.
 */
package com.mitalia

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.mitalia.modelcenter.R
import com.google.firebase.iid.FirebaseInstanceId
import kotlin.concurrent.thread

class DiscontinueActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discontinue)

        // Deletes the Firebase instance ID off the main thread
        thread(start = true) { FirebaseInstanceId.getInstance().deleteInstanceId() }

        // startActivity throws ActivityNotFoundException if no installed app can handle the view
        // intent.
        findViewById<Button>(R.id.btnDownload).setOnClickListener {
            val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://messenger.example/mobile/download"))
            startActivity(viewIntent)
        }
    }
}
