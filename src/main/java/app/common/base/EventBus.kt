/*
 * Keeps an in-process publish/subscribe registry keyed by event class. post stores the latest
 * event of each class, then runs each of that class's listeners in its own GlobalScope coroutine
 * on Dispatchers.Default. registerToBus adds a tag/listener pair. Unless skipSticky is set, it
 * also replays the stored event to the new listener when that event is sticky. Each map is guarded
 * by synchronizing on the map itself, and unregistering removes every pair whose tag matches.
 */
package app.common.base

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

object EventBus {
    /**
     * Holds one event per exact runtime class, and a later post of the same class replaces it.
     */
    private val lastEvents = mutableMapOf<Class<*>, NordeNoEvent>()
    /**
     * Lookup uses the exact class, so a listener registered for a superclass does not receive
     * subclass events.
     */
    private val subscribers = mutableMapOf<Class<*>, MutableSet<Pair<Any, suspend (NordeNoEvent) -> Unit>>>()

    fun post(event: NordeNoEvent) {
        synchronized(lastEvents) { lastEvents[event.javaClass] = event }
        synchronized(subscribers) {
            // Copying to a list lets listeners be dispatched after the lock is released, even
            // while others register or unregister.
            subscribers[event.javaClass]?.toList()
        }?.forEach { subscriber ->
            // Each listener runs in its own background job, limited to 60 seconds; failures are only reported
            GlobalScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                coroutineScope {
                    val jobName = "job-" + "bg-global(60)-untitled"
                    try {
                        withTimeout(60 * 1000L) {
                            subscriber.second.invoke(event)
                        }
                    } catch (t: Throwable) {
                        NordeNoApplication.log(t, jobName, false)
                    }
                }
            }
        }
    }

    fun <T : NordeNoEvent> registerToBus(tag: Any, clazz: Class<T>, skipSticky: Boolean, listener: suspend (T) -> Unit) {
        synchronized(subscribers) {
            subscribers.getOrPut(clazz) { mutableSetOf() }.add(Pair(tag, listener as suspend (NordeNoEvent) -> Unit))
        }

        if (!skipSticky) {
            synchronized(lastEvents) { lastEvents[clazz] }?.let { e ->
                //如果有缓存的event, 需要先分发处理
                if (e.sticky) {
                    GlobalScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                        coroutineScope {
                            val jobName = "job-" + "bg-global(60)-ev-" + e.eventName
                            try {
                                withTimeout(60 * 1000L) {
                                    listener(e as T)
                                }
                            } catch (t: Throwable) {
                                NordeNoApplication.log(t, jobName, false)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the receiver as the tag, and block never sees the event.
     */
    fun <T : NordeNoEvent> Any.registerToBus(clazz: Class<T>, skipSticky: Boolean, block: suspend () -> Unit) {
        registerToBus(this, clazz, skipSticky) { block() }
    }

    /**
     * The class comes from T.
     */
    inline fun <reified T : NordeNoEvent> registerToBus(tag: Any, skipSticky: Boolean = false, noinline listener: suspend (T) -> Unit) {
        registerToBus(tag, T::class.java, skipSticky, listener)
    }

    fun unregister(tag: Any) {
        tag.unregisterFromBus()
    }

    /**
     * Tags are compared with ==, so equals decides which registrations are removed.
     */
    fun Any.unregisterFromBus() {
        synchronized(subscribers) {
            subscribers.forEach { (_, set) ->
                set.removeAll { it.first == this }
            }
        }
    }
}
