package app.nordeno.android.business

/**
 * A callback that ignores its argument.
 */
object EmptyRemoteConfigBlock :
    (j.f.e.r.a)
    -> Unit {

    override fun invoke(p1: j.f.e.r.a) { }
}
