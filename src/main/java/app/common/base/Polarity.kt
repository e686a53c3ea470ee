package app.common.base

/**
 * Three states in order: ordinal 0 is POSITIVE and 2 is NEGATIVE.
 */
enum class Polarity {
    POSITIVE,
    NEUTRAL,
    NEGATIVE;
}
