/*
 * Runs one API request against a connected client and reports the outcome through a task result
 * holder. doExecute hands the client and holder to the request. On failure, a remote exception
 * becomes a Status and then an exception via the converter, a runtime exception completes the
 * holder directly, and a dead binder is rethrown to the caller. trackCompletion records the holder
 * in the tracker's pending map and adds a CompletionListener to its task.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class TaskMethodCall<ResultT> extends MethodCallBase {
    public final ResultHolder<ResultT> completionSource;
    public final RequestBuilder<Object, ResultT> method;
    public final ExceptionConverter exceptionConverter;

    public TaskMethodCall(RequestPipeline pipeline, ResultHolder resultHolder,
                          ExceptionConverter exceptionConverter) {
        super(2);

        this.completionSource = resultHolder;
        this.method = pipeline;
        this.exceptionConverter = exceptionConverter;
        // A request marked to auto-resolve missing features is rejected with
        // IllegalArgumentException, so the constructor fails and no instance is returned.
        if (pipeline.autoResolve) {
            throw new java.lang.IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    public final void doExecute(ClientConnection<?> connection) {
        ResultHolder<ResultT> resultHolder = completionSource;

        // The catch order matters: DeadObjectException is a RemoteException, so it must be caught
        // first to be rethrown rather than turned into a failed result.
        try {
            method.execute((MessageCodec.Client) connection.apiClient, resultHolder);

        } catch (android.os.DeadObjectException e3) {
            // passed on to the caller without being declared
            throw rethrowUnchecked(e3);
        } catch (android.os.RemoteException e2) {
            // The holder fails with the converter's exception for the derived Status, not with the
            // raw RemoteException.
            failWithStatus(StatusUtils.fromException(e2));
        } catch (java.lang.RuntimeException e) {
            resultHolder.setException(e);
        }
    }

    @Override
    public final void trackCompletion(CompletionTracker tracker, boolean value) {
        Map pending = tracker.pending;

        Boolean valueOf = Boolean.valueOf(value);
        ResultHolder<ResultT> resultHolder = completionSource;

        // The holder is entered in the pending map with the given flag before the listener is
        // attached to its task.
        pending.put(resultHolder, valueOf);
        resultHolder.task.addListener(new CompletionListener(tracker, resultHolder));
    }

    @Override
    public final void failWithStatus(Status status) {
        Exception execute = exceptionConverter.getException(status);

        completionSource.setException(execute);
    }

    @Override
    public final void failWithException(RuntimeException runtimeException) {
        completionSource.setException(runtimeException);
    }

    @Override
    public final boolean shouldAutoResolve(ClientConnection<?> connection) {
        return method.autoResolve;
    }

    @Override
    public final Feature[] getRequiredFeatures(ClientConnection<?> connection) {
        return method.features;
    }

    /**
     * Lets a checked exception escape without a throws clause: T is inferred as RuntimeException
     * at the call site, and because of erasure the cast does nothing at run time, so the original
     * exception is thrown unchanged.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
