/*
 * Integration tests for the log upload pipeline. WorkManager's factory builds the real worker
 * classes and points each one at a MockWebServer. Entries live in Room and are reached through a
 * worker's logEntryDao, and results are read from the recorded requests, the DAO and the Firebase
 * analytics and crashlytics objects. A test either enqueues one worker with run or triggers a
 * manager that schedules unique work, then polls with await. Each round of await advances the
 * TestScheduler and idles the main looper. Status codes queued in codes are used one per request,
 * so a test queues them before the pass that should see them.
 */
package com.brinorel.logger

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Looper
import android.provider.Settings
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.brinorel.logger.mobile.MobileLogWorker
import com.brinorel.logger.stream.GalvoLorLogWorker
import com.brinorel.logger.stream.StreamLogWorker
import com.brinorel.logger.sysmon.BiVideoCallLogEvent
import com.brinorel.logger.sysmon.NativeLoggerConfig
import com.brinorel.logger.sysmon.sync.VideoCallBiLogWorker
import com.brinorel.logger.sysmon.sync.VideoCallLogManager
import com.brinorel.logger.sysmon.sync.VideoCallLogWorker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import entry.ParameterEntry
import exception.LogStorageException
import exception.LogWrapperException
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

/**
 * The log pipeline as the app joins it: App's graph, WorkManager running the real worker classes
 * (their nativeLoggerConfig pointed at a local MockWebServer), Room's native_logger.db.
 */
@RunWith(RobolectricTestRunner::class)
class LogPipelineTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * The dispatcher polls one code per request, and once the queue is empty every reply is 200
     * with a small JSON body.
     */
    private val codes = ConcurrentLinkedQueue<Int>() // the server's next status codes, then 200
    /**
     * Set as the computation scheduler in setUp, so debounced manager work fires only when await
     * advances this clock.
     */
    private val time = TestScheduler() // the managers' debounce clock
    /**
     * Every worker the factory builds, so run can find the one matching a request id; the factory
     * adds to it from a WorkManager thread while the test thread reads it.
     */
    private val workers = CopyOnWriteArrayList<BaseLogWorker<*>>()
    /**
     * Index 0 runs the workers and index 1 is WorkManager's task executor, and tearDown stops
     * both.
     */
    private val executors = List<ExecutorService>(2) { Executors.newSingleThreadExecutor() }
    private val analytics = FirebaseAnalytics.getInstance(app)
    private val crashlytics = FirebaseCrashlytics.getInstance()
    private lateinit var wm: WorkManager

    @Before
    fun setUp() {
        // The device details in sysmon logs take their id from ANDROID_ID, which one test expects
        // to be "test-device".
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        RxJavaPlugins.setComputationSchedulerHandler { time }
        // the device is online: the senders need a connected, validated network
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        // getInstance returns shared objects, so events, keys and exceptions recorded by an
        // earlier test are cleared first.
        analytics.eventNames.clear(); analytics.eventParams.clear()
        crashlytics.customKeys.clear(); crashlytics.recordedExceptions.clear()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setResponseCode(codes.poll() ?: 200).setBody("""{"status":200,"message":"ok"}""")
        }
        // Both addresses in NativeLoggerConfig use this base, so sysmon paths under /log/dir/ and
        // the /v1 endpoints all reach the server.
        val base = server.url("/").toString().trimEnd('/')
        val config = Configuration.Builder().setExecutor(executors[0]).setTaskExecutor(executors[1])
            .setWorkerFactory(object : WorkerFactory() {
                // builds the worker class as WorkManager's default factory does, then points it at the server
                override fun createWorker(context: Context, name: String, params: WorkerParameters) =
                    (Class.forName(name).getConstructor(Context::class.java, WorkerParameters::class.java)
                        .newInstance(context, params) as BaseLogWorker<*>)
                        .also { it.nativeLoggerConfig = NativeLoggerConfig(base, base, "dir"); workers += it }
            }).build()
        // a fresh WorkManager for this test's app (WorkManager.initialize holds one per process)
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
        // After setDelegate, getInstance returns the instance built from the config above.
        wm = WorkManager.getInstance(app)
    }

    @After
    fun tearDown() {
        // Clearing the delegate lets the next setUp install a fresh WorkManager with new
        // executors.
        WorkManagerImpl.setDelegate(null)
        executors.forEach { it.shutdownNow() }
        server.shutdown()
        RxJavaPlugins.reset()
    }

    /**
     * Runs f on a new thread and blocks for its result, and any failure is rethrown wrapped in
     * ExecutionException.
     */
    private fun <T> bg(f: () -> T): T = FutureTask(f).also { Thread(it).start() }.get() // Room refuses the main thread

    /**
     * Polls f for up to ten seconds of wall time. Each round advances the test clock one second,
     * idles the main looper, checks f and then sleeps 20 ms. It returns the first non-null value
     * or throws IllegalStateException "timed out".
     */
    private fun <T : Any> await(f: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            time.advanceTimeBy(1, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idle()
            f()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }

    /**
     * A worker that returned retry shows up as ENQUEUED again with runAttemptCount above 0, so
     * that also counts as done.
     */
    private fun WorkInfo.done() = state.isFinished || (state == WorkInfo.State.ENQUEUED && runAttemptCount > 0)

    /** Runs the worker class once; returns the worker and its outcome (SUCCEEDED, or ENQUEUED for a retry). */
    private fun <W : BaseLogWorker<*>> run(cls: Class<W>): Pair<W, WorkInfo.State> {
        val request = OneTimeWorkRequest.Builder(cls).build()
        wm.enqueue(request)
        val info = await { wm.getWorkInfoById(request.id).get().takeIf { it.done() } }
        @Suppress("UNCHECKED_CAST")
        return workers.first { it.id == request.id } as W to info.state
    }

    private fun awaitUnique(name: String) =
        await { wm.getWorkInfosForUniqueWork(name).get().singleOrNull()?.takeIf { it.done() } }.state

    /**
     * Runs MobileLogWorker once just to get a logEntryDao for seeding entries; on an empty store
     * that pass sends no request.
     */
    private fun dao() = run(MobileLogWorker::class.java).first.logEntryDao

    private fun entry(data: String, type: String, count: Int = 0) = ParameterEntry(parameterData = data, type = type, failedLogAttemptCount = count)

    /**
     * A minimal sysmon event whose header message is the given name, so entries can be told apart
     * after upload.
     */
    private fun event(name: String) = """{"headerMessage":"$name","level":"notice","fileName":"f","line":1}"""

    /**
     * Waits up to ten seconds for the next request and fails with "no request" instead of
     * returning null.
     */
    private fun take() = checkNotNull(server.takeRequest(10, TimeUnit.SECONDS)) { "no request" }

    private fun body(r: RecordedRequest) = JsonParser.parseString(r.body.readUtf8())

    /**
     * Reads a private field by reflection to reach the manager that a logger holds.
     */
    private fun Any.field(name: String) = javaClass.getDeclaredField(name).also { it.isAccessible = true }.get(this)

    @Test
    fun videoCallReporterStoresSysMonLogAndWorkerSendsIt() {
        val bi = run(VideoCallBiLogWorker::class.java).first
        // Only one request arrives, and it carries the rate-limit message, so the 500 leaves
        // nothing to send.
        bi.videoCallLogger.handleHttpStatus(500)
        bi.videoCallLogger.handleHttpStatus(429)
        assertEquals(WorkInfo.State.SUCCEEDED, awaitUnique(VideoCallLogWorker.WORK_NAME))
        val url = take().requestUrl!!
        assertEquals("/log/dir/", url.encodedPath())
        assertEquals("Reached the limit in report per second.", url.queryParameter("headerMessage"))
        assertEquals("notice", url.queryParameter("level"))
        val vars = JsonParser.parseString(url.queryParameter("details")).asJsonObject["VARS"].asJsonObject
        // The filename and line query parameters repeat the event's file and line found under VARS
        // in details.
        assertEquals(vars["event"].asJsonObject["file"].asString, url.queryParameter("filename"))
        assertEquals(vars["event"].asJsonObject["line"].asString, url.queryParameter("line"))
        assertEquals(1, server.requestCount)
        assertTrue(bg { bi.logEntryDao.findUnsent(VideoCallLogWorker.WORK_NAME) }.isEmpty())
    }

    @Test
    fun biEventIsStoredAndUploadedInBulkThenFailedOnesSingly() {
        val bi = run(VideoCallBiLogWorker::class.java).first
        val manager = bi.videoCallLogger.field("videoCallLogManager") as VideoCallLogManager
        // A stored entry that has already failed twice, expected to go only to the single
        // endpoint.
        bg { bi.logEntryDao.add(entry("""{"callId":"old"}""", VideoCallBiLogWorker.WORK_NAME, count = 2)) }
        // The first request, the bulk upload, gets a 400; after that the entries are sent one by
        // one and each gets 200.
        codes += 400
        manager.logBiVideoCallEvent(BiVideoCallLogEvent("new", "act", BiVideoCallLogEvent.Device("android", "m", "35", "p", "1")))
        assertEquals(WorkInfo.State.SUCCEEDED, awaitUnique(VideoCallBiLogWorker.WORK_NAME))
        assertTrue(bg { bi.logEntryDao.findUnsent(VideoCallBiLogWorker.WORK_NAME) }.isEmpty())
        // the bulk's 400 went to analytics and to the reporter, whose sysmon log is sent too
        assertEquals(WorkInfo.State.SUCCEEDED, awaitUnique(VideoCallLogWorker.WORK_NAME))
        assertEquals(400, analytics.eventParams.single().getInt("http_status_code"))
        // Four requests arrive: the bulk, two singles and the sysmon log. Grouping them by path
        // makes the checks independent of arrival order.
        val requests = List(4) { take() }.groupBy { it.requestUrl!!.encodedPath() }
        val bulk = requests.getValue("/v1/videocall/report-bulk").single()
        assertEquals("new", body(bulk).asJsonArray.single().asJsonObject["callId"].asString)
        val singles = requests.getValue("/v1/videocall/report").map { body(it).asJsonObject["callId"].asString }
        assertEquals(setOf("old", "new"), singles.toSet())
        val sysmon = requests.getValue("/log/dir/").single().requestUrl!!
        assertTrue(sysmon.queryParameter("headerMessage")!!.startsWith("The request failed on validation process!"))
    }

    @Test
    fun sharedLiveStatusIsStoredAndSentSingly() {
        val galvo = run(GalvoLorLogWorker::class.java).first
        // The 200 is ignored and only the 400 produces a sysmon log, so exactly one request
        // reaches the server.
        galvo.logger.onHttpStatus(200)
        galvo.logger.onHttpStatus(400)
        assertEquals(WorkInfo.State.SUCCEEDED, awaitUnique(GalvoLorLogWorker.WORK_NAME))
        val url = take().requestUrl!!
        assertEquals("/log/dir/", url.encodedPath())
        assertTrue(url.queryParameter("headerMessage")!!.startsWith("The request failed on validation process!"))
        val device = JsonParser.parseString(url.queryParameter("details")).asJsonObject["VARS"].asJsonObject["device"].asJsonObject
        assertEquals("test-device", device["id"].asString)
        assertEquals(Build.MODEL, device["model"].asString)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun streamAndMobileLogsAreUploaded() {
        val dao = dao()
        val stream = "LIVE_STREAM_BI_LOG_UNIQUE_WORK_NAME"
        val mobile = "MOBILE_LOG_WORKER"
        // StreamLogWorker puts the fresh entry in a one-element array and sends the entry that
        // failed once on its own. MobileLogWorker sends its entry in an array despite three
        // earlier failures.
        bg { dao.add(entry("""{"s":1}""", stream)); dao.add(entry("""{"s":2}""", stream, count = 1)); dao.add(entry("""{"m":1}""", mobile, count = 3)) }
        assertEquals(WorkInfo.State.SUCCEEDED, run(StreamLogWorker::class.java).second)
        assertEquals(WorkInfo.State.SUCCEEDED, run(MobileLogWorker::class.java).second)
        val requests = List(3) { take() }
        assertEquals(listOf("/v1/streaming/mobile-streaming", "/v1/streaming/mobile-streaming", "/v1/mobile/general/log-bulk"), requests.map { it.path })
        assertEquals(listOf("""[{"s":1}]""", """{"s":2}""", """[{"m":1}]"""), requests.map { body(it).toString() })
        assertTrue(bg { dao.findUnsent(stream) + dao.findUnsent(mobile) }.isEmpty())
    }

    @Test
    fun logStoreOpensAndCleanupRemovesSentEntries() {
        // a database that already holds the table goes through Room's schema validation
        val file = app.getDatabasePath("native_logger.db").also { it.parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            // The table is created by hand with the columns Room validates, holding one sent row
            // and one unsent row of type T with two failures.
            it.execSQL("CREATE TABLE `LogEntry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parameterData` TEXT NOT NULL, `type` TEXT NOT NULL, `isSent` INTEGER NOT NULL, `failedLogAttemptCount` INTEGER NOT NULL)")
            it.execSQL("INSERT INTO LogEntry (parameterData, type, isSent, failedLogAttemptCount) VALUES (?, ?, ?, ?), (?, ?, ?, ?)",
                    arrayOf("{}", "T", 1, 0, "{}", "T", 0, 2))
        }
        val (galvo, state) = run(GalvoLorLogWorker::class.java)
        assertEquals(WorkInfo.State.SUCCEEDED, state)
        (galvo.logger.field("galvoLorLogManager") as BaseLogManager<*>).cleanup()
        // The delete may land on another thread, so a read-only connection is polled until only
        // one row is left.
        await { bg { SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use {
            DatabaseUtils.queryNumEntries(it, "LogEntry") } }.takeIf { it == 1L } }
        assertEquals(listOf(2), bg { galvo.logEntryDao.findUnsent("T") }.map { it.failedLogAttemptCount })
    }

    @Test
    fun uploadErrorsReachAnalytics() {
        val dao = dao()
        bg { dao.add(entry(event("h"), VideoCallLogWorker.WORK_NAME)) }
        // One 503 makes the pass fail, so the worker retries and the error is recorded in both
        // analytics and crashlytics.
        codes += 503
        assertEquals(WorkInfo.State.ENQUEUED, run(VideoCallLogWorker::class.java).second)
        assertEquals(listOf("video_call_log_upload_error"), analytics.eventNames)
        assertEquals(503, analytics.eventParams.single().getInt("http_status_code"))
        assertEquals(VideoCallLogWorker.WORK_NAME, crashlytics.customKeys["worker_name"])
        val recorded = crashlytics.recordedExceptions.single()
        assertTrue(recorded is LogWrapperException && recorded.cause is LogStorageException)
    }

    // BaseLogWorker's rules

    @Test
    fun singleUploadSettlesCountsAndRetries() {
        val dao = dao()
        val type = VideoCallLogWorker.WORK_NAME
        // Failure counts a=0, b=49, c=3, d=0 meet replies 400, 500, 500, 200 in that order. a is
        // marked sent, b reaches 50 and is settled, c rises to 4, and d is sent.
        bg { listOf("a" to 0, "b" to 49, "c" to 3, "d" to 0).forEach { (n, c) -> dao.add(entry(event(n), type, c)) } }
        codes += listOf(400, 500, 500, 200)
        // a 400 counts as sent, b settles at its 50th failure, c's count rises and the work is retried
        assertEquals(WorkInfo.State.ENQUEUED, run(VideoCallLogWorker::class.java).second)
        assertEquals(listOf(event("c") to 4), bg { dao.findUnsent(type) }.map { it.parameterData to it.failedLogAttemptCount })
        // a 429 stops the pass: nothing changes, the later entry is not tried, the work is retried
        bg { dao.add(entry(event("e"), type)) }
        codes += 429
        // The 429 hits c and ends the pass, so e gets no request and the total is 4+1=5.
        assertEquals(WorkInfo.State.ENQUEUED, run(VideoCallLogWorker::class.java).second)
        assertEquals(listOf(4, 0), bg { dao.findUnsent(type) }.map { it.failedLogAttemptCount })
        assertEquals(5, server.requestCount)
    }

    @Test
    fun failedBulkUploadRaisesCountsAndSettlesAtLimit() {
        val dao = dao()
        val type = "MOBILE_LOG_WORKER"
        // A 500 on the bulk raises both counts: {} goes to 1 and [] goes to 50, which settles it,
        // yet the worker still succeeds.
        bg { dao.add(entry("{}", type)); dao.add(entry("[]", type, count = 49)) }
        codes += 500
        assertEquals(WorkInfo.State.SUCCEEDED, run(MobileLogWorker::class.java).second)
        assertEquals(listOf("{}" to 1), bg { dao.findUnsent(type) }.map { it.parameterData to it.failedLogAttemptCount })
        codes += 429
        // A 429 on the bulk makes the worker retry and leaves the count at 1.
        assertEquals(WorkInfo.State.ENQUEUED, run(MobileLogWorker::class.java).second)
        assertEquals(listOf(1), bg { dao.findUnsent(type) }.map { it.failedLogAttemptCount })
        // Each failed status is sent to analytics once, in the order it happened.
        assertEquals(listOf(500, 429), analytics.eventParams.map { it.getInt("http_status_code") })
    }

    @Test
    fun unexpectedErrorsAreReportedWithTheWorkerName() {
        val dao = dao()
        val type = "LIVE_STREAM_BI_LOG_UNIQUE_WORK_NAME"
        // "{" is not valid JSON. The fresh entry fails to parse in the bulk pass and the one that
        // failed before fails in the single pass, so no request is ever made.
        bg { dao.add(entry("{", type)); dao.add(entry("{", type, count = 1)) }
        // the bulk pass reports its error and goes on; the single pass's error reaches doWork: retry
        assertEquals(WorkInfo.State.ENQUEUED, run(StreamLogWorker::class.java).second)
        // Destructuring takes the first two recorded exceptions: the bulk pass's error comes
        // first, then the single pass's wrapped one.
        val (bulk, single) = crashlytics.recordedExceptions
        assertTrue(bulk is JsonSyntaxException)
        assertTrue(single is LogWrapperException && single.cause is JsonSyntaxException)
        assertEquals(type, crashlytics.customKeys["worker_name"])
        assertEquals(0, server.requestCount)
    }
}
