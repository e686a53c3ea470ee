package app.nordeno.android.business

/** Values handed to the Firebase builders. */
object FirebaseHelper {
    /** Title and description of a shared deck's link preview. */
    class DynamicLinkInit(val title: String, val description: String)
}
