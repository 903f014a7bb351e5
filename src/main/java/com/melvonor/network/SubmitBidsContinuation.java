package com.melvonor.network;

import unnamed.Continuation;
import unnamed.ContinuationImpl;
import unnamed.DebugMetadata;

@DebugMetadata(c = "com.melvonor.network.BidBatchHelper", f = "BidBatchHelper.kt", l = 36, m = "submitBids")
public final class SubmitBidsContinuation extends ContinuationImpl {
    Object savedFirst;
    Object savedSecond;
    int label;
    Object result;
    final BidBatchHelper helper;

    public SubmitBidsContinuation(BidBatchHelper helper, Continuation<? super SubmitBidsContinuation> continuation) {
        this.helper = helper;
        super((Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The high bit flags a resume, so submitBids continues from the state saved in this object
        // instead of starting over.
        this.label |= 0x80000000;
        return this.helper.submitBids(null, null, null, this);
    }
}
