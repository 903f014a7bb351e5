package unnamed;

public final class NoCancelContinuation extends bw {
    public NoCancelContinuation(yv continuation) {
        super(continuation);
    }

    /**
     * Returns false for every cause, including null.
     */
    @Override
    public final boolean A(Throwable cause) {
        return false;
    }
}
