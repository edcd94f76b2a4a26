/*
 * Holds one log entry's header, level, source file, line and optional SysMonDetails.
 */
package livelog

import com.brinorel.logger.sysmon.SysMonDetails

data class GalvoLorLogBO(
    val headerMessage : String,
    val level : String,
    val fileName : String,
    val line : Int,
    val sysMonDetails : SysMonDetails?

)
