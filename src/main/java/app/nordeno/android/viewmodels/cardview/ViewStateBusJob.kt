package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.infrastructure.NordeNoApplication
import g.a.g_2
import j.f.b.c.a

class ViewStateBusJob (
    private val jobTag: String,
    private val delaySeconds: Int,
    private val action: suspend () -> Unit

)
{
    suspend operator fun invoke() {
        a.B3 {
            val tag = "job-$jobTag"
            try {


                // Converted to milliseconds as Long: 2 seconds gives 2000L, and large delays
                // cannot wrap around as an Int would.
                g_2.a(delaySeconds * 1000L){
                    action()
                }

            } catch (t: Throwable) {
                NordeNoApplication.log(t, tag, false)
            }
        }
    }
}
