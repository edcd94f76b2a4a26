/*
 * Checks the random helpers and the suppressed-exception helpers. Draws must vary, and
 * RandomStorage's generator must be the one nextInt reads and differ per thread. Each suppressor
 * must attach the second exception to the first, and closeFinally must suppress a close failure
 * into a given cause but throw it when the cause is null.
 */
package random

import app.exception.ThrowableSuppressor
import braleto.ThreadLocalRandomProvider
import io.Closeables
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import suppression.SuppressionHandler
import java.io.Closeable
import java.util.Random
import java.util.concurrent.Executors

/** Robolectric: the stdlib's addSuppressed reads android.os.Build, which fails outside it and breaks later tests. */
@RunWith(RobolectricTestRunner::class)
class RandomnessTest {
    @Test
    fun randomnessDrawsFromTheThreadsGenerator() {
        // 50 equal draws would make the set size 1.
        assertTrue((1..50).map { Randomness.nextInt() }.toSet().size > 1)
        assertTrue((1..50).map { ThreadLocalRandomProvider().nextInt() }.toSet().size > 1)

        val storage = RandomStorage()
        storage.random.setSeed(42)
        // Seeding storage.random and matching a fresh Random(42) shows nextInt reads that same
        // generator.
        assertEquals(Random(42).nextInt(), storage.nextInt())
        val executor = Executors.newSingleThreadExecutor()
        try {
            // Read on the executor's single thread, storage.random must be a different object than
            // on this thread.
            assertNotSame(storage.random, executor.submit<Random> { storage.random }.get())
        } finally {
            executor.shutdown()
        }
    }

    @Test
    fun suppressorsAndCloseFinallyKeepTheCloseFailure() {
        // A new cause per helper keeps earlier suppressions from piling up in the array.
        for (suppressor in listOf(ThrowableSuppressor(), SuppressionHandler())) {
            val cause = Exception("cause")
            val other = Exception("other")
            suppressor.addSuppressed(cause, other)
            assertArrayEquals(arrayOf(other), cause.suppressed)
        }

        val closeError = IllegalStateException("close")
        var closed = 0
        val failing = Closeable { closed++; throw closeError }
        val cause = Exception("cause")
        Closeables.closeFinally(failing, cause)
        assertArrayEquals(arrayOf(closeError), cause.suppressed)
        assertSame(closeError, assertThrows(IllegalStateException::class.java) { Closeables.closeFinally(failing, null) })
        // close ran on both calls, including the one whose failure was thrown.
        assertEquals(2, closed)
        // A null closeable with a cause must not throw.
        Closeables.closeFinally(null, cause)
    }
}
