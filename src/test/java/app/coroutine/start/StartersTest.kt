/*
 * Checks two ways of starting a suspend block with a receiver. The cancellable start goes through
 * the completion's dispatcher and sends failures to the completion. The undispatched start runs
 * the block at once on the calling thread, with the completion's thread-local value in place, and
 * then restores the old value. A single-thread executor supplies the dispatcher and is shut down
 * after each test.
 */
package app.coroutine.start

import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.asCoroutineDispatcher
import org.junit.Assert.*
import org.junit.Test
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.*
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class StartersTest {
    /**
     * Holds the single result in a future. await waits at most five seconds, so a coroutine that
     * never resumes fails the test instead of hanging it.
     */
    private class Done<T>(override val context: CoroutineContext = EmptyCoroutineContext) : Continuation<T> {
        val result = CompletableFuture<Result<T>>()
        override fun resumeWith(result: Result<T>) { this.result.complete(result) }
        fun await(): Result<T> = result.get(5, TimeUnit.SECONDS)
    }

    private val executor = Executors.newSingleThreadExecutor()
    private val dispatcher = executor.asCoroutineDispatcher()

    @org.junit.After
    fun stop() = executor.shutdown()

    @Test
    fun cancellableStartDispatchesAndHandsErrorsToCompletion() {
        val dispatched = Done<Pair<String, Thread>>(dispatcher)
        // The block returns its receiver and its thread, so the pair shows that "r" was passed and
        // that the block ran on the executor.
        CancellableStarter.startCancellable<String, Pair<String, Thread>>({ this to Thread.currentThread() }, "r", dispatched)
        val (receiver, thread) = dispatched.await().getOrThrow()
        assertEquals("r", receiver)
        assertNotSame(Thread.currentThread(), thread)

        // This interceptor throws when asked to wrap the continuation. The start must pass that
        // error to the completion and not throw it to the caller.
        val failing = object : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
            override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> = error("no dispatch")
        }
        val refused = Done<String>(failing)
        CancellableStarter.startCancellable<String, String>({ this }, "r", refused)
        assertEquals("no dispatch", refused.await().exceptionOrNull()!!.message)

        val fatal = Done<Any?>()
        // The continuation throws when it is resumed, and that failure must reach fatal.
        CancellableStarter.startCoroutineCatching(Continuation(EmptyCoroutineContext) { error("broken") }, fatal)
        assertEquals("broken", fatal.await().exceptionOrNull()!!.message)
    }

    @Test
    fun undispatchedStartRunsInCallersThreadWithCompletionsThreadContext() {
        val local = ThreadLocal<String>()
        val done = Done<Pair<Thread, String?>>(dispatcher + local.asContextElement("in"))
        UndispatchedStarter.startUndispatched<Unit, Pair<Thread, String?>>({ Thread.currentThread() to local.get() }, Unit, done)
        // getNow is used instead of await because an undispatched start has already finished when
        // startUndispatched returns.
        assertEquals(Thread.currentThread() to "in", done.result.getNow(null)!!.getOrThrow())
        // The thread local is unset again once the block has run.
        assertNull(local.get())

        val failed = Done<Unit>(local.asContextElement("in"))
        val error = IllegalStateException("block failed")
        UndispatchedStarter.startUndispatched<Unit, Unit>({ throw error }, Unit, failed)
        assertSame(error, failed.await().exceptionOrNull())
        // The thread local is also restored when the block throws.
        assertNull(local.get())

        val suspended = Done<Unit>()
        // The block reports that it is suspended and is never resumed, so the completion must
        // still be unfinished.
        UndispatchedStarter.startUndispatched<Unit, Unit>({ suspendCoroutineUninterceptedOrReturn { COROUTINE_SUSPENDED } }, Unit, suspended)
        assertFalse(suspended.result.isDone)
    }
}
