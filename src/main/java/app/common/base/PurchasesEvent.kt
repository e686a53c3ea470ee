/*
 * Non-sticky event named purchs that carries no data.
 */
package app.common.base

class PurchasesEvent() : NordeNoEvent("purchs") {
}
