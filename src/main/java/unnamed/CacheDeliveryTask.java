/*
 * Runnable that takes one result, finds its key by position in the queue's a_3, and then passes
 * the value to that key's callback or stores it in e when no callback is registered.
 */
package unnamed;

public final class CacheDeliveryTask implements Runnable {
    public final pe$a queue;
    public final int position;
    public final i1.a result;

    public CacheDeliveryTask(pe$a queue, int position, i1.a result) {
        this.queue = queue;
        this.position = position;
        this.result = result;
    }

    // Hands the result to the registered callback, or keeps it as pending
    @Override
    public final void run() {
        Object value = this.result.a;
        q1 registry = this.queue;
        String key = (String) registry.a_3.get(this.position);
        if (key != null) {
            q1.a entry = (q1.a) registry.d.get(key);
            if (entry != null) {
                h1 callback = entry.a;
                if (callback != null) {
                    // Delivery needs the key still in a_4; removing it first means a second run
                    // for the same key finds it gone and does nothing.
                    if (registry.a_4.remove(key)) {
                        callback.a(value);
                    }
                    return;
                }
            }
            registry.a_5.remove(key);
            registry.e.put(key, value);
        }
    }
}
