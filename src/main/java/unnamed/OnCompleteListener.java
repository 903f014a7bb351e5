package unnamed;

public interface OnCompleteListener<TResult> {
  void onComplete(Task task);
}
