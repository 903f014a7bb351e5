/*
 * Forwards each result to the sink after casting it to an Outcome. A null result is replaced by an
 * Outcome built from -3, so the sink never receives null.
 */
package unnamed;

public final class ResultConsumer implements ResultAcceptor {
    public final ResultSink sink;

    public ResultConsumer(ResultSink sink) {
        this.sink = sink;
    }

    @Override
    public final void accept(Object raw) {
        CallResult.Outcome result = (CallResult.Outcome) raw;
        if (result == null) {
            result = new CallResult.Outcome(-3);
        }
        this.sink.submit(result);
    }
}
