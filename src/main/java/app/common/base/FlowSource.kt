package app.common.base

interface FlowSource {

    /**
     * Implementers expose this single method, which returns a g.a.f0.
     */
    fun flow(): g.a.f0
}
