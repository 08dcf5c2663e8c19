/*
 * Turns integer error codes from native code into typed exceptions and reports them.
 * createException maps the code to a NativeErrorCode, builds the matching NativeAfinadorException
 * subclass, records it with ErrorReporter, prints its stack trace and returns it without throwing.
 * The caller decides whether to throw it.
 */
package com.fennenex.afinadorlite.exceptions

import unnamed.ErrorReporter

class NativeAfinadorExceptionManager {

    /**
     * Open base, so one catch clause covers every mapped error; the concrete types add nothing
     * beyond their class.
     */
    open class NativeAfinadorException(message: String?) : Exception(message)

    /**
     * The numeric value decides the mapping: reordering entries is harmless, but changing a value
     * changes which exception a code produces.
     */
    enum class NativeErrorCode(val value: Int) {
        CREATE_AUDIO_RECORD_NOT_DEFAULT_CASE(0),
        CREATE_AUDIO_RECORD_RECORD_INTERFACE(1),
        CREATE_AUDIO_RECORD_BUFFER_QUEUE_INTERFACE(2),
        CREATE_AUDIO_RECORD_CALLBACK_ON_BUFFER_QUEUE(3),
        START_RECORD_STOP_RECORD(4),
        START_RECORD_CLEAN_BUFFER_QUEUE(5),
        START_RECORD_ENQUEUE_BUFFER(6),
        START_RECORD_START_RECORD(7),
        CREATE_ENGINE_CREATE_ENGINE(8),
        CREATE_ENGINE_REALIZE(9),
        CREATE_ENGINE_GET_INTERFACE(10),
        UNEXPECTED_ERROR(11);

        companion object {
            /**
             * Builds a value-to-entry map on every call. An unknown code such as 42 or -1 yields
             * UNEXPECTED_ERROR rather than null, and so does code 11.
             */
            fun fromValue(value: Int) =
                values().associateBy(NativeErrorCode::value)[value] ?: UNEXPECTED_ERROR
        }
    }

    class CreateAudioRecordNotDefaultCase(
        message: String?
    ) : NativeAfinadorException(message)

    class CreateAudioRecordRecordInterface(
        message: String?
    ) : NativeAfinadorException(message)

    class CreateAudioRecordBufferQueueInterface(
        message: String?
    ) : NativeAfinadorException(message)

    class CreateAudioRecordCallbackOnBufferQueue(
        message: String?
    ) : NativeAfinadorException(message)

    class StartRecordStopRecord(
        message: String?
    ) : NativeAfinadorException(message)

    class StartRecordCleanBufferQueue(
        message: String?
    ) : NativeAfinadorException(message)

    class StartRecordEnqueueBuffer(
        message: String?
    ) : NativeAfinadorException(message)

    class StartRecordStartRecord(
        message: String?
    ) : NativeAfinadorException(message)

    class CreateEngineCreateEngine(
        message: String?
    ) : NativeAfinadorException(message)

    class CreateEngineRealize(
        message: String?
    ) : NativeAfinadorException(message)

    class CreateEngineGetInterface(
        message: String?
    ) : NativeAfinadorException(message)

    class UnexpectedError(
        message: String?
    ) : NativeAfinadorException(message)

    /**
     * Example: exceptionCode 9 resolves to CREATE_ENGINE_REALIZE and yields CreateEngineRealize
     * carrying the given message, which may be null.
     */
    fun createException(exceptionCode: Int, message: String?): Exception {
        /**
         * The else branch covers UNEXPECTED_ERROR, the one enum entry not listed.
         */
        val e = when(NativeErrorCode.fromValue(exceptionCode)) {
            NativeErrorCode.CREATE_AUDIO_RECORD_NOT_DEFAULT_CASE
                    -> CreateAudioRecordNotDefaultCase(message)
            NativeErrorCode.CREATE_AUDIO_RECORD_RECORD_INTERFACE
                    -> CreateAudioRecordRecordInterface(message)
            NativeErrorCode.CREATE_AUDIO_RECORD_BUFFER_QUEUE_INTERFACE
                    -> CreateAudioRecordBufferQueueInterface(message)
            NativeErrorCode.CREATE_AUDIO_RECORD_CALLBACK_ON_BUFFER_QUEUE
                    -> CreateAudioRecordCallbackOnBufferQueue(message)
            NativeErrorCode.START_RECORD_STOP_RECORD
                    -> StartRecordStopRecord(message)
            NativeErrorCode.START_RECORD_CLEAN_BUFFER_QUEUE
                    -> StartRecordCleanBufferQueue(message)
            NativeErrorCode.START_RECORD_ENQUEUE_BUFFER
                    -> StartRecordEnqueueBuffer(message)
            NativeErrorCode.START_RECORD_START_RECORD
                    -> StartRecordStartRecord(message)
            NativeErrorCode.CREATE_ENGINE_CREATE_ENGINE
                    -> CreateEngineCreateEngine(message)
            NativeErrorCode.CREATE_ENGINE_REALIZE
                    -> CreateEngineRealize(message)
            NativeErrorCode.CREATE_ENGINE_GET_INTERFACE
                    -> CreateEngineGetInterface(message)
            else -> UnexpectedError(message)
        }

        /**
         * Reporting happens before returning, so every code is recorded even if the caller never
         * throws the result.
         */
        ErrorReporter.getInstance().recordException(e)

        e.printStackTrace()
        return e
    }
}
