/*
 * Reacts to sign-in failures for one API connection. onConnectionFailed does no work itself and
 * posts a SignInFailureTask to the client handle's handler. onSignInFailed first checks that it
 * runs on the connection's handler thread. It then looks up the connection for this coordinator's
 * api key, logs the failure through its client and passes it on to notifyFailure.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class SignInCoordinator implements ClientApi.ConnectionCallbacks, SignInFailureListener {
    public final ApiKey<?> apiKey;
    public AccountAccessor accountAccessor;
    public final MessageCodec.Client apiClient;
    public Set<Scope> scopes;

    public final ClientHandle client;
    public boolean inProgress;

    public final void onSignInFailed(ConnectionFailure connectionFailure) {
        ClientHandle handle = this.client;
        ClientConnection connection = (ClientConnection) handle.clients.get(apiKey);
        // When no connection is registered under the key, the failure is dropped without logging.
        if (connection != null) {
            Preconditions.checkMainThread(connection.client.handler);

            MessageCodec.Client connectionClient = connection.apiClient;

            String name = connectionClient.getClass().getName();
            String valueOf = java.lang.String.valueOf(connectionFailure);
            // Capacity is the two string lengths plus 25 for the fixed text: 19 for
            // "onSignInFailed for " and 6 for " with ".
            StringBuilder sb = new StringBuilder(name.length() + 25 + valueOf.length());
            sb.append("onSignInFailed for ");
            sb.append(name);
            sb.append(" with ");
            sb.append(valueOf);

            connectionClient.log(sb.toString());
            connection.notifyFailure(connectionFailure, null);
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionFailure connectionFailure) {
        client.handler.post(new SignInFailureTask(this, connectionFailure));
    }

    public SignInCoordinator(ClientHandle handle, MessageCodec.Client connectionClient, ApiKey apiKey) {
        this.client = handle;
        accountAccessor = null;
        scopes = null;
        inProgress = false;
        this.apiClient = connectionClient;
        this.apiKey = apiKey;
    }
}
