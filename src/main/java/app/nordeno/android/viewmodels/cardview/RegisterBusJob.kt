package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.infrastructure.NordeNoApplication
import g.a.g_2
import j.f.b.c.a

class RegisterBusJob (
    private val jobTag: String,
    private val delaySeconds: Int,
    private val action: suspend () -> Unit

)
{
    suspend operator fun invoke() {
        a.B3 {
            val tag = "job-$jobTag"
            try {

                // Seconds become milliseconds in Long arithmetic, e.g. 5 gives 5000L; an Int
                // product would overflow past about 24 days.
                g_2.a(delaySeconds * 1000L){
                    action()
                }

            } catch (t: Throwable) {
                NordeNoApplication.log(t, tag, false)
            }
        }
    }
}
