/*
 * Single-method callback that receives a finished `Task`.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface OnCompleteListener<TResult> {
  void onComplete(Task task);
}
