package unnamed

import org.conscrypt.Conscrypt
import javax.net.ssl.SSLSocket

internal class of : wf0 {

  override fun c(): Boolean {
    return nf.a_5
  }

  override fun a(sslSocket: SSLSocket): Boolean = Conscrypt.isConscrypt(sslSocket)

  override fun b(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<g80>
  ) {
    // Non-Conscrypt sockets are left unconfigured.
    if (a(sslSocket)) {
      Conscrypt.setUseSessionTickets(sslSocket, true)
      // Protocols are converted to names and offered for ALPN on the socket.
      val names = w60.a.a(protocols).toTypedArray()
      Conscrypt.setApplicationProtocols(sslSocket, names)
    }
  }

  override fun d(sslSocket: SSLSocket): String? {
    return if (a(sslSocket)) {
      // Returns the negotiated ALPN protocol, or null when not a Conscrypt socket.
      Conscrypt.getApplicationProtocol(sslSocket)
    } else {
      null
    }
  }

  companion object {
    val a_3 = object : ki.a {
      override fun a(sslSocket: SSLSocket): Boolean =
          nf.a.b() && Conscrypt.isConscrypt(sslSocket)

      override fun b(sslSocket: SSLSocket): wf0 =
          of()
    }
  }
}
