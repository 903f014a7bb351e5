/*
 * Sets up TLS on Android sockets through the platform SSLSockets API: it turns session tickets on,
 * sets the ALPN protocol names, and later reads back the protocol that was negotiated. isSupported
 * limits use by API level, and matchesSocket limits it by socket type.
 */
package unnamed

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter

@SuppressLint("NewApi")
class AndroidSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return SSLSockets.isSupportedSocket(sslSocket)
    }

    @SuppressLint("NewApi")
    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        try {
            SSLSockets.setUseSessionTickets(sslSocket, true)
            // The parameters are fetched and edited, and the ALPN list only takes effect through
            // the assignment back to the socket at the end.
            val sSLParameters = sslSocket.sslParameters

            val aLPNProtocols =
                Platform.alpnProtocolNames(protocols).toTypedArray()

            sSLParameters.applicationProtocols = aLPNProtocols

            sslSocket.sslParameters = sSLParameters
        } catch (e: IllegalArgumentException) {
            // Rethrown as IOException, with the original kept as the cause.
            throw IOException("Android internal error", e)
        }
    }

    override fun isSupported(): Boolean {
        // SSLSockets and the applicationProtocols accessors exist from SDK 29, so this adapter
        // reports itself unusable below that level.
        return Platform.isAndroid
            && Build.VERSION.SDK_INT >= 29
    }

    @SuppressLint("NewApi")
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        val applicationProtocol = sslSocket.applicationProtocol

        // Null and an empty string both mean no protocol was negotiated, so both become null.
        return if (applicationProtocol.isNullOrEmpty()) {
            null
        } else {
            applicationProtocol
        }
    }
}
