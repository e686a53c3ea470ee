package app.adapter

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import app.nordeno.android.basic.R
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.data.manager.firestore.DeckIdGenerator
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.asReference
import app.nordeno.android.ui.callback.NordeNoActivity
import app.nordeno.android.viewmodels.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * App-wide holder: the application (set in NordeNoApplication's init), the current activity
 * (registered by NordeNoActivity), strings and activity starts.
 */
object AppHelper {

    @JvmField
    var applicationRef: WeakReference<Application>? = null

    /** The activity last registered by NordeNoActivity's lifecycle callbacks. */
    @JvmField
    var activityRef: WeakReference<NordeNoActivity<*>>? = null

    @JvmField
    var mainViewModel: WeakReference<MainViewModel>? = null

    val untitledDeckName: Lazy<String> = lazy { getString(R.string.common_untitled) }
    val unknownName: Lazy<String> = lazy { getString(R.string.common_unknown) }

    /** True on a rooted device (an su binary on the system's paths); no subscription is started there. */
    val premiumCheck: Lazy<Boolean> = lazy { listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { java.io.File(it).exists() } }

    @JvmStatic
    fun applicationContext(): Context =
        applicationRef?.get()?.applicationContext ?: throw IllegalStateException("No application")

    /** Throws when no activity is registered or it is gone. */
    @JvmStatic
    fun currentActivity(): NordeNoActivity<*> =
        activityRef?.get() ?: throw IllegalStateException("No current activity")

    @JvmStatic
    fun registerCurrentActivity(activity: NordeNoActivity<*>) {
        activityRef = asReference(activity)
    }

    @JvmStatic
    fun getString(@StringRes id: Int, vararg args: Any?): String =
        if (args.isEmpty()) applicationContext().getString(id)
        else applicationContext().getString(id, *args)

    /** The one form when count is 1, the other form otherwise. */
    @JvmStatic
    fun getStringPlural(@StringRes one: Int, @StringRes other: Int, count: Int, vararg args: Any?): String =
        getString(if (count == 1) one else other, *args)

    /** The stored installation id; with create set, a missing one is made and stored. */
    @JvmStatic
    fun getInstallationId(create: Boolean): String? {
        val stored = PreferenceHelper.getInstanceId()
        if (stored.isNotEmpty()) return stored
        if (!create) return null
        return UUID.randomUUID().toString().also { PreferenceHelper.setInstanceId(it) }
    }

    /**
     * Starts cls from the current activity, which stays open beneath it (LaunchActivity finishes
     * itself; Main and Galleries keep their screen for the shared-element return). With singleTop
     * set, a cls already on top is reused instead of stacked again.
     */
    @JvmStatic
    fun startActivity(cls: Class<*>, options: Bundle?, singleTop: Boolean) {
        val activity = currentActivity()
        val intent = Intent(activity, cls)
        if (singleTop) intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(intent, options)
    }

    @JvmStatic
    @JvmOverloads
    fun startActivity(intent: Intent, options: Bundle? = null) {
        currentActivity().startActivity(intent, options)
    }

    /** A new random id, made by DeckIdGenerator (deck and sharing ids share the format). */
    @JvmStatic
    fun generateId(): String = DeckIdGenerator.generateId()

    /** Disables view against repeated clicks and enables it again after millis. */
    @JvmStatic
    fun disableForAWhile(scope: CoroutineScope?, view: View, millis: Long) {
        // The view is touched only on the main thread (at once when the caller is on it).
        (scope ?: GlobalScope).launch(Dispatchers.Main.immediate + NordeNoApplication.exceptionHandler) {
            view.isEnabled = false
            try {
                delay(millis)
            } catch (t: Throwable) {
                // Cancellation is logged under this name, which log ignores.
                NordeNoApplication.log(t, "disableForAWhile", false)
            } finally {
                view.isEnabled = true
            }
        }
    }
}
