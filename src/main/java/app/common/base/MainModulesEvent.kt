/*
 * Non-sticky event named mainmodules that carries no data.
 */
package app.common.base

class MainModulesEvent() : NordeNoEvent("mainmodules") {
}
