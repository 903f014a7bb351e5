/*
 * Packages, as a no-argument Kotlin function, the step that cleans a TLS peer certificate chain.
 * invoke delegates to compute, which asks the client's CertificateChainCleaner to order and trim
 * the handshake's peer certificates for the address host. The client must have a cleaner
 * configured before invocation.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import okhttp3.Address;
import okhttp3.Handshake;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.CertificateChainCleaner;

public final class CertificateTask extends Lambda implements Function0 {
    public final OkHttpClient provider;
    public final Handshake certificateSource;
    public final Address request;

    // Verifies the peer certificate chain against the request host.
    @Override
    public final Object invoke() {
        return compute();
    }

    public final Object compute() {
        CertificateChainCleaner source = this.provider.certificateChainCleaner();
        // Fails fast with an exception when the client has no cleaner, instead of dereferencing
        // null on the next line.
        Intrinsics.checkNotNull(source);
        List<Certificate> certs = this.certificateSource.peerCertificates();
        try {
            return source.clean(certs, this.request.url().host());
        } catch (SSLPeerUnverifiedException e) {
            // Rethrown unchanged and unchecked, as the Kotlin lambda this mirrors does.
            throw CertificateTask.<RuntimeException>sneakyThrow(e);
        }
    }

    public CertificateTask(OkHttpClient provider, Handshake certificateSource,
                           Address request) {
        super(0);
        this.provider = provider;
        this.certificateSource = certificateSource;
        this.request = request;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
