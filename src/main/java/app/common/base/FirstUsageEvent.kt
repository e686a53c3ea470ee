/*
 * Non-sticky event named firstusage that carries no data.
 */
package app.common.base

class FirstUsageEvent() : NordeNoEvent("firstusage") {
}
