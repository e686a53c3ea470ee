/*
 * Event carrying one Boolean, passed to NordeNoEvent with "conn" and true.
 */
package app.common.base

data class ConnectionChangedSticky(val isConnected: Boolean) : NordeNoEvent("conn", true)
