package app.nordeno.billing.spec.wrapper

/**
 * Equality and copy depend only on the wrapped ad.
 */
data class RewardedAdWrapper(
    val ad: j.f.b.b.a.e0.b,
)
