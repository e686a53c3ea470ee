package app.common.base

interface FlowSource {

    /**
     * Implementers expose this single method, which returns a kotlinx.coroutines.CoroutineScope.
     */
    fun flow(): kotlinx.coroutines.CoroutineScope
}
