/*
 * A Platform subclass that sets ALPN protocols through SSLParameters and reads the negotiated
 * protocol back from the socket.
 */
package unnamed

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.Platform

class AlpnSocketAdapter : Platform() {
    companion object {
        // True on Java 9+ or when SSLSocket exposes getApplicationProtocol
        @JvmField
        val hasApplicationProtocolSupport: Boolean = run {
            // A non-integer value such as "1.8" gives null, so support is then probed by looking
            // up getApplicationProtocol through reflection.
            val javaVersion = System.getProperty("java.specification.version")
                ?.toIntOrNull()
            if (javaVersion != null) {
                javaVersion >= 9
            } else {
                try {
                    SSLSocket::class.java.getMethod("getApplicationProtocol")
                    true
                } catch (_: NoSuchMethodException) {
                    false
                }
            }
        }
    }

    override fun configureTlsExtensions(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        // The getter returns a copy, so the edited parameters must be written back to the socket
        // to take effect.
        val sslParameters = socket.sslParameters
        sslParameters.applicationProtocols = Platform.alpnProtocolNames(protocols)
            .toTypedArray()
        socket.sslParameters = sslParameters
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        return try {
            val applicationProtocol = socket.applicationProtocol
            // An empty string means no protocol was negotiated, so it is reported as null, like an
            // undetermined one or an unsupported call below.
            if (applicationProtocol == null || applicationProtocol == "") null else applicationProtocol
        } catch (_: UnsupportedOperationException) {
            null
        }
    }
}
