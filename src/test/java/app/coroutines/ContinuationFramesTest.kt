/*
 * Tests the continuation frame classes: resuming a chain of frames, caching and releasing the
 * intercepted continuation, the empty-context rule for restricted frames, and the toString and
 * stack trace element built from DebugMetadata. Done records what a completion receives, Frame
 * runs a given step as its body, and MetaFrame carries metadata with a label the test can set. The
 * file-level suppression lets the test use internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlinx.coroutines.CoroutineName
import org.junit.Assert.*
import org.junit.Test
import kotlin.coroutines.*
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.DebugMetadata

private class Done(override val context: CoroutineContext = EmptyCoroutineContext) : Continuation<Any?> {
    var result: Result<Any?>? = null
    override fun resumeWith(result: Result<Any?>) { this.result = result }
}

private open class Frame(completion: Continuation<Any?>?, val step: (Result<Any?>) -> Any?) : ContextContinuationImpl(completion) {
    override fun invokeSuspend(result: Result<Any?>): Any? = step(result)
}

@DebugMetadata(sourceFile = "Job.kt", lineNumbers = [11, 22], methodName = "work", className = "demo.Job")
private class MetaFrame(@JvmField var label: Int) : Frame(Done(), { it })

private class Lambda(completion: Continuation<Any?>?) : LambdaContinuationImpl(1, completion), (Continuation<Any?>) -> Any? {
    override fun invokeSuspend(result: Result<Any?>): Any? = null
    override fun invoke(p1: Continuation<Any?>): Any? = null
}

private class Restricted(completion: Continuation<Any?>?) : RestrictedContinuationImpl(completion) {
    override fun invokeSuspend(result: Result<Any?>): Any? = null
}

class ContinuationFramesTest {
    @Test
    fun resumeLoopHandsEachOutcomeOutwardWithoutRecursion() {
        val done = Done()
        var frame = Frame(done) { it.getOrThrow() as Int + 1 }
        // This builds 100,001 nested frames, and each adds 1, so resuming with 0 must give
        // 100,001. With that many frames, the test passes only if the resume loop does not recurse
        // once per frame.
        repeat(100_000) { frame = Frame(frame) { it.getOrThrow() as Int + 1 } }
        frame.resumeWith(Result.success(0))
        assertEquals(100_001, done.result!!.getOrThrow())

        val failed = Done()
        val error = IllegalStateException("inner")
        // The inner frame throws, so the outer frame's step gets the failure and rethrows it, and
        // the same exception reaches failed.
        Frame(Frame(failed) { it.getOrThrow() }) { throw error }.resumeWith(Result.success(0))
        assertSame(error, failed.result!!.exceptionOrNull())

        val waiting = Done()
        // COROUTINE_SUSPENDED stops the loop, so the outer frame never runs and its completion
        // stays empty.
        Frame(Frame(waiting) { 1 }) { COROUTINE_SUSPENDED }.resumeWith(Result.success(0))
        assertNull(waiting.result)
    }

    @Test
    fun interceptedIsCachedThenReleasedToTheInterceptor() {
        val released = mutableListOf<Continuation<*>>()
        val interceptor = object : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
            @Suppress("UNCHECKED_CAST")
            override fun <T> interceptContinuation(continuation: Continuation<T>) = Done() as Continuation<T>
            override fun releaseInterceptedContinuation(continuation: Continuation<*>) { released += continuation }
        }
        val frame = Frame(Done(interceptor)) { 1 }
        val wrapper = frame.intercepted()
        assertSame(wrapper, frame.intercepted())
        // Completing the frame releases the cached wrapper to the interceptor once and leaves the
        // ReleasedContinuation marker in its place.
        frame.resumeWith(Result.success(0))
        assertEquals(listOf(wrapper), released)
        assertSame(ReleasedContinuation, frame.intercepted())
        assertThrows(IllegalStateException::class.java) { frame.intercepted().resumeWith(Result.success(1)) }

        val plain = Frame(Done()) { 1 }
        // With no interceptor, the frame is its own intercepted continuation. Completing it still
        // swaps in the marker.
        assertSame(plain, plain.intercepted())
        plain.resumeWith(Result.success(0))
        assertSame(ReleasedContinuation, plain.intercepted())
    }

    @Test
    fun restrictedFramesNeedEmptyContext() {
        Restricted(null)
        Restricted(Done())
        // A completion whose context holds any element is refused.
        assertThrows(IllegalArgumentException::class.java) { Restricted(Done(CoroutineName("x"))) }
    }

    @Test
    fun framesDescribeThemselvesFromDebugMetadata() {
        // Label 2 selects lineNumbers[1], which is 22. Label 0 gives -1 because no suspension
        // point has been reached yet.
        assertEquals("Continuation at demo.Job.work(Job.kt:22)", MetaFrame(label = 2).toString())
        assertEquals(-1, MetaFrame(label = 0).stackTraceElement!!.lineNumber)
        // Frame has no DebugMetadata, so it has no element.
        assertNull(Frame(Done()) { 1 }.stackTraceElement)
        assertEquals("Continuation at ${Lambda::class.java.name}", Lambda(Done()).toString())
        // Without a completion, the lambda's toString names the function type instead of a
        // continuation.
        assertTrue(Lambda(null).toString().startsWith("Function1<"))
    }
}
