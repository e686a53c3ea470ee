/*
 * Exception whose message combines a trace id and a reason.
 */
package app.nordeno.android.infrastructure.core

class NordeNoTraceException(traceId: Long, reason: String) :
    Exception("trace for $traceId ($reason)")
