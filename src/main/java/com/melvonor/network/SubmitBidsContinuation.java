/*
 * Holds the suspended state of a BidSubmitter.placeBids call: two saved values, a step label and
 * the latest result. Resuming re-enters placeBids with this continuation.
 */
package com.melvonor.network;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvonor.network.BidBatchHelper", f = "BidBatchHelper.kt", l = 36, m = "submitBids")
public final class SubmitBidsContinuation extends ContinuationImpl {
    Object savedFirst;
    Object savedSecond;
    int label;
    Object result;
    final BidSubmitter helper;

    public SubmitBidsContinuation(BidSubmitter helper, Continuation<? super SubmitBidsContinuation> continuation) {
        super((Continuation) continuation);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label follows the Kotlin coroutine convention that lets
        // placeBids recognise a resumption and reuse this continuation instead of creating a new
        // one.
        this.label |= 0x80000000;
        return this.helper.placeBids(null, null, null, this);
    }
}
