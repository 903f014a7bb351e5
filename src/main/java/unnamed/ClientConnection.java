/*
 * Binds a service client to the binder it was handed. verifyBinder compares the binder's interface
 * descriptor with the client's, builds the service interface, requires a state check on the client
 * to pass, and then reports success through the client's callbacks. onConnectionFailed instead
 * forwards the status to the client's failed listener. Both paths read listener and callback
 * fields held on the shared client.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public final class ClientConnection extends ConnectionBase {
    public final ServiceClient client;
    public final IBinder binder;

    public ClientConnection(ServiceClient serviceClient, int i, IBinder iBinder, Bundle bundle) {
        super(serviceClient, i, bundle);
        this.client = serviceClient;
        this.binder = iBinder;
    }

    @Override
    public final void onConnectionFailed(ConnectionStatus connectionStatus) {
        // A null listener means the failure is dropped without notice.
        ServiceClient.Listener listener = this.client.failedListener;
        if (listener != null) {
            ((ListenerAdapter) listener).delegate.onConnectionFailed(connectionStatus);
        }
        System.currentTimeMillis();
    }

    @Override
    public final boolean verifyBinder() {
        IBinder iBinder = this.binder;
        String interfaceDescriptor;
        try {
            // A RemoteException while asking for the descriptor counts as a failed check rather
            // than being thrown on.
            BinderChecks.checkNotNull(iBinder);
            interfaceDescriptor = iBinder.getInterfaceDescriptor();
        } catch (RemoteException unused) {
            return false;
        }
        if (!this.client.getServiceDescriptor().equals(interfaceDescriptor)) {
            this.client.getServiceDescriptor();
            return false;
        }
        IInterface createService = this.client.createService(iBinder);
        // The service is accepted only if createService returns an object and one of the two
        // checkState calls, with arguments (2, 4) or (3, 4), returns true.
        if (createService == null || (!ServiceClient.checkState(this.client, 2, 4, createService) && !ServiceClient.checkState(this.client, 3, 4, createService))) {
            return false;
        }
        // The stored error is cleared only after every check passed, so a rejected binder leaves
        // it as it was.
        this.client.lastError = null;
        ServiceClient.ConnectionCallbacks connectionCallbacks = this.client.callbacks;
        if (connectionCallbacks != null) {
            ((CallbacksAdapter) connectionCallbacks).delegate.onConnected();
        }
        return true;
    }
}
