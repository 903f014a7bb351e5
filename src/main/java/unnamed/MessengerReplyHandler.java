/*
 * Handles replies arriving through a Messenger, where arg1 carries the id of the request being
 * answered. Under the client's lock, the matching pending request is removed from the client's
 * table and the next send is triggered. The request is then completed outside the lock: it gets
 * the reply data, or an exception when the reply's "unsupported" flag is set.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class MessengerReplyHandler implements Handler.Callback {
    public final MessengerIpcClient client;

    public MessengerReplyHandler(MessengerIpcClient messengerIpcClient) {
        this.client = messengerIpcClient;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        int i = message.arg1;

        Log.isLoggable("MessengerIpcClient", 3);

        MessengerIpcClient messengerIpcClient = client;
        PendingRequest pendingRequest;
        synchronized (messengerIpcClient) {
            pendingRequest = (PendingRequest) messengerIpcClient.pendingRequests.get(i);
            // A reply whose id has no pending request is ignored but still reported as handled.
            if (pendingRequest == null) {
                return true;
            }
            messengerIpcClient.pendingRequests.remove(i);
            messengerIpcClient.sendNext();
        }
        Bundle data = message.getData();
        if (data.getBoolean("unsupported", false)) {
            pendingRequest.setException(new MessengerIpcException("Not supported by GmsCore", null));
        } else {
            pendingRequest.setResult(data);
        }
        return true;
    }
}
