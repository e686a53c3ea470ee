/*
 * Event type with no payload that passes "admob" to NordeNoEvent.
 */
package app.common.base

class AdMobEvent : NordeNoEvent("admob")
