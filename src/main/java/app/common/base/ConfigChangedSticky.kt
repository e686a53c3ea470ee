/*
 * Event carrying a possibly null Configs, passed to NordeNoEvent with "config" and true, as the
 * other Sticky events are.
 */
package app.common.base

import app.deck.model.Configs

data class ConfigChangedSticky(val configs: Configs?) : NordeNoEvent("config", true)
