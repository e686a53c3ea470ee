/*
 * A no-op configuration block that leaves a dynamic link's Android parameters builder at its
 * defaults.
 */
package app.nordeno.android.business

object EmptyRemoteConfigBlock :
    (com.google.firebase.dynamiclinks.DynamicLink.AndroidParameters.Builder)
    -> Unit {

    override fun invoke(p1: com.google.firebase.dynamiclinks.DynamicLink.AndroidParameters.Builder) { }
}
