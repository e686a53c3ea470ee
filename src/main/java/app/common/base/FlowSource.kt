package app.common.base

interface FlowSource {

    /**
     * Implementers expose this single method, which returns a kotlinx.coroutines.CoroutineScope,
     * or null once the owner is gone.
     */
    fun flow(): kotlinx.coroutines.CoroutineScope?
}
