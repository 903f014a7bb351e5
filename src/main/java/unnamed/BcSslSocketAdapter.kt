/*
 * Connects Bouncy Castle JSSE sockets to OkHttp's socket-adapter mechanism so ALPN protocol names
 * can be offered and the negotiated one read back. The companion FACTORY accepts a socket only
 * when the Bouncy Castle support flag is set and the socket is a BCSSLSocket, and then builds a
 * new adapter. configureTlsExtensions writes the ALPN list into the socket's parameters, and
 * getSelectedProtocol reads the outcome. Adapters keep no state of their own.
 */
package unnamed

import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.BouncyCastlePlatform.Companion as BcSupportFlags
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter.Factory as SocketAdapterMatcher
import okhttp3.internal.platform.android.SocketAdapter as SslSocketAdapter

class BcSslSocketAdapter(): SslSocketAdapter {
    // Impl: SslSocketAdapter

    private val isAvailable: Boolean
        get() {
            // Reads the platform flag again on every access instead of caching it.
            return BcSupportFlags.isSupported
        }

    override fun isSupported(): Boolean {
        return isAvailable
    }

    override fun matchesSocket(socket: SSLSocket): Boolean {
        return socket is BCSSLSocket
    }

    override fun configureTlsExtensions(socket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // Sockets of any other type are left unchanged, with no error.
        if (matchesSocket(socket)) {
            val s = socket as BCSSLSocket
            // Reads the parameters, sets the ALPN names, then assigns the object back through the
            // setter.
            val params = s.parameters
            val appProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
            params.applicationProtocols = appProtocols
            s.parameters = params
        }
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        // The cast is unchecked, so a non-Bouncy Castle socket throws ClassCastException here.
        val selected = (socket as BCSSLSocket).applicationProtocol
        // An empty name means nothing was negotiated, so both "" and null become null.
        return if (selected == null || selected == "") null else selected
    }

    // End of interface impl: SslSocketAdapter

    // Companion object (Kotlin-style)

    companion object {
        val FACTORY: SocketAdapterMatcher = object : SocketAdapterMatcher {
            override fun matchesSocket(socket: SSLSocket): Boolean {
                // Both checks are required, so a BCSSLSocket is refused while support is off.
                return BcSupportFlags.isSupported && socket is BCSSLSocket
            }

            override fun create(socket: SSLSocket): SslSocketAdapter {
                return BcSslSocketAdapter()
            }
        }
    }
}
