/*
 * Tests LogCallerDetails helpers directly with hand-built inputs. Some read the caller's file,
 * method and line from a stack trace, and buildAccount turns an AccountProvider plus an active
 * performer id into an Account. Also covers the javaObjectType and kotlinClass class mappings and
 * Preconditions.requireNonNull.
 */
package app.trace

import app.util.Preconditions
import com.brinorel.logger.AccountProvider
import com.brinorel.logger.sysmon.VideoCallLogDetails.Account
import com.brinorel.logger.sysmon.VideoCallLogDetails.Performer
import com.brinorel.logger.sysmon.VideoCallLogDetails.User
import org.junit.Assert.*
import org.junit.Test
import reflect.javaObjectType
import reflect.kotlinClass

class LogCallerDetailsTest {
    /**
     * Each getter returns the value passed in, so every null case can be tried on its own.
     */
    private fun account(user: Int?, performer: Int?, name: String?) = object : AccountProvider {
        override fun getUserId() = user
        override fun getPerformerId() = performer
        override fun getPerformerName() = name
    }

    @Test
    fun callerIsTheFourthFrameOrUnknown() {
        // Frame i has method mi, file Fi.kt and line i*10, so index 3 gives F3.kt, m3 and 30.
        val stack = Array(4) { StackTraceElement("C$it", "m$it", "F$it.kt", it * 10) }
        assertEquals("F3.kt", LogCallerDetails.getCallerFileName(stack))
        assertEquals("m3", LogCallerDetails.getCallerMethodName(stack))
        assertEquals(30, LogCallerDetails.getCallerLineNumber(stack))
        // With only three frames there is no index 3, so each getter falls back to its
        // placeholder, and the line falls back to Int.MIN_VALUE.
        val short = stack.copyOf(3).requireNoNulls()
        assertEquals("Unknown File Name", LogCallerDetails.getCallerFileName(short))
        assertEquals("Unknown Method Name", LogCallerDetails.getCallerMethodName(short))
        assertEquals(Int.MIN_VALUE, LogCallerDetails.getCallerLineNumber(short))
    }

    @Test
    fun accountNeedsUserAndPerformerAndNamesTheActiveOne() {
        assertEquals(Account(User(1), Performer(7, "Ann")), LogCallerDetails.buildAccount(account(1, 7, "Ann"), 7))
        // The active id 8 differs from the provider's performer 7, so id 8 is kept with the name
        // notActivePerformer.
        assertEquals(Account(User(1), Performer(8, "notActivePerformer")), LogCallerDetails.buildAccount(account(1, 7, "Ann"), 8))
        // A null performer name, a null active id and a null user id each make the result null.
        assertNull(LogCallerDetails.buildAccount(account(1, 7, null), 7))
        assertNull(LogCallerDetails.buildAccount(account(1, 7, "Ann"), null))
        assertNull(LogCallerDetails.buildAccount(account(null, 7, "Ann"), 7))
    }

    @Test
    fun classMappingAndPreconditions() {
        assertSame(Integer::class.java, Int::class.javaObjectType)
        assertSame(java.lang.Boolean::class.java, Boolean::class.javaObjectType)
        assertSame(String::class.java, String::class.javaObjectType)
        // java.lang.Long.TYPE is the primitive long class, and the round trip through kotlinClass
        // still yields the boxed class.
        assertSame(java.lang.Long::class.java, java.lang.Long.TYPE.kotlinClass.javaObjectType)
        assertEquals(String::class, String::class.java.kotlinClass)

        assertSame("v", Preconditions.requireNonNull("v", "name"))
        assertEquals("name must not be null",
            assertThrows(NullPointerException::class.java) { Preconditions.requireNonNull(null, "name") }.message)
    }
}
