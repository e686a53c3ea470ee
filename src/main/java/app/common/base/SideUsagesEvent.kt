/*
 * Non-sticky event carrying one changed SideUsageEntity.
 */
package app.common.base

import app.deck.local.SideUsageEntity

data class SideUsagesEvent(val sideusage: SideUsageEntity) : NordeNoEvent("sideusages") {
    override fun toString() = "SideUsagesChanged(sideusage=$sideusage)"
}
