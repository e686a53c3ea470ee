package app.nordeno.billing.spec.wrapper

/**
 * Equality and copy depend only on the wrapped ad.
 */
data class NativeAdWrapper(
    val ad: j.f.b.b.a.b0.b,
)
