/*
 * Contract for a TLS socket helper: report whether it is available and supports a socket, read the
 * protocol a socket selected, and configure a socket with a host name and protocol list.
 */
package unnamed;

import okhttp3.Protocol;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SslSocketAdapter {
    boolean isAvailable();

    boolean isSupported(SSLSocket socket);

    String getSelectedProtocol(SSLSocket socket);

    void configure(SSLSocket socket, String hostName, List<? extends Protocol> protocols);
}
