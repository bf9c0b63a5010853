/** `v8.c_2`, datatransport's LogEventDropped.Reason (spelling as the library has it). */
@file:Suppress("ClassName")

package v8

enum class c_2 {
    REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD, SERVER_ERROR
}
