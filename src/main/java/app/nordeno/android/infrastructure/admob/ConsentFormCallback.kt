package app.nordeno.android.infrastructure.admob

class ConsentFormCallback(val callback: (j.f.b.b.a.b0.b) -> Unit):
    j.f.b.b.a.b0.b.c {
    /**
     * Passes the loaded value straight to the supplied lambda.
     */
    override fun a(ad: j.f.b.b.a.b0.b) {
        callback(ad)
    }
}
