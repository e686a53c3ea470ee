// Stand-in for the Play Billing ktx extension: querySkuDetails as a suspend call.
package com.android.billingclient.api

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult =
    suspendCancellableCoroutine { continuation ->
        querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (continuation.isActive) continuation.resume(SkuDetailsResult(billingResult, skuDetailsList))
        }
    }
