/*
 * Runnable whose `kind` picks one job. Kind 0 finishes a service binding. Kinds 2 and 4 run a task
 * continuation and chain the task it returns. Kind 3 calls a completion listener under a lock.
 * Every other kind sends a unit value through `CallAdapterDelegate`.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.CancellationException;

public final class TaskRunnable2 implements Runnable {
  public final int kind;
  public final Object arg;
  public final Object target;

  /**
   * The listener becomes `target` and the task becomes `arg`.
   */
  public TaskRunnable2(OnCompleteListener onCompleteListener, Task task, int i) {
    this.kind = i;
    this.target = onCompleteListener;
    this.arg = task;
  }

  /**
   * The first argument is stored as `arg` and the last as `target`, the reverse of their order in
   * the fields.
   */
  public TaskRunnable2(Object obj, int i, Object obj2) {
    this.kind = i;
    this.arg = obj;
    this.target = obj2;
  }

  @Override // java.lang.Runnable
  public final void run() {
    Exception taskException;
    switch (this.kind) {
      case 0: {
        ServiceConnector connector = (ServiceConnector) this.arg;
        IBinder serviceBinder = (IBinder) this.target;
        // `proxy` and `state` are updated while holding the connector's monitor.
        synchronized (connector) {
          if (serviceBinder == null) {
            connector.fail(0, "Null service connection");
            return;
          }
          try {
            // The proxy is built first, so a `RemoteException` from `ServiceProxy` leaves `state`
            // unchanged and calls `fail`. Otherwise `state` becomes 2 and a `ConnectRunnable` is
            // queued on the owner's executor.
            connector.proxy = new ServiceProxy(serviceBinder);
            connector.state = 2;
            connector.owner.executor.execute(new ConnectRunnable(connector, 0));
          } catch (RemoteException remoteException) {
            connector.fail(0, remoteException.getMessage());
          }
        }
        return;
      }
      case 2: {
        Task next;
        try {
          // The continuation receives the whole antecedent task, failed or not, and returns the
          // next task.
          next = (Task) ((Continuation) ((ContinuationTask) this.target).continuation).then((Task) this.arg);
        } catch (TaskException e) {
          // A `TaskException` is unwrapped when its cause is an `Exception`, so the future
          // receives the original error.
          if (e.getCause() instanceof Exception) {
            ((ContinuationTask) this.target).taskFuture.setException((Exception) e.getCause());
          } else {
            ((ContinuationTask) this.target).taskFuture.setException(e);
          }
          return;
        } catch (Exception e2) {
          ((ContinuationTask) this.target).taskFuture.setException(e2);
          return;
        }
        // `ContinuationTask` listens on the next task through the direct executor, so it completes
        // on whatever thread finishes that task. A null return fails with a
        // `NullPointerException`.
        if (next != null) {
          DirectExecutor executor = TaskExecutors.direct;
          next.addOnSuccessListener(executor, (ContinuationTask) this.target);
          next.addOnFailureListener(executor, (ContinuationTask) this.target);
          next.addOnCanceledListener(executor, (ContinuationTask) this.target);
        } else {
          ((ContinuationTask) this.target).onFailure(new NullPointerException("Continuation returned null"));
        }
        return;
      }
      case 3: {
        CompletionDispatcher dispatcher = (CompletionDispatcher) this.target;
        // The listener is read and called while `dispatcher.lock` is held; when it is null,
        // nothing is called.
        synchronized (dispatcher.lock) {
          CompletionCallback listener = dispatcher.listener;
          if (listener != null) {
            listener.onComplete((Task) this.arg);
          }
        }
        return;
      }
      case 4: {
        Task next;
        try {
          // Unlike kind 2, this continuation receives only the antecedent task's result. Failures
          // go through `onFailure`, and a `CancellationException` is routed to `onCanceled`.
          next = ((SuccessContinuation) ((ContinuationTask) this.target).continuation).then(((Task) this.arg).getResult());
        } catch (TaskException e3) {
          taskException = e3.getCause() instanceof Exception ? (Exception) e3.getCause() : e3;
          ((ContinuationTask) this.target).onFailure(taskException);
          return;
        } catch (CancellationException unused) {
          ((ContinuationTask) this.target).onCanceled();
          return;
        } catch (Exception e4) {
          taskException = e4;
          ((ContinuationTask) this.target).onFailure(taskException);
          return;
        }
        if (next != null) {
          DirectExecutor executor2 = TaskExecutors.direct;
          next.addOnSuccessListener(executor2, (ContinuationTask) this.target);
          next.addOnFailureListener(executor2, (ContinuationTask) this.target);
          next.addOnCanceledListener(executor2, (ContinuationTask) this.target);
          return;
        }
        taskException = new NullPointerException("Continuation returned null");
        ((ContinuationTask) this.target).onFailure(taskException);
        return;
      }
      default:
        ((CallAdapterDelegate) this.target).dispatch((Emitter) this.arg, UnitValue.INSTANCE);
        return;
    }
  }
}
