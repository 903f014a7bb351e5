package unnamed;

import java.security.cert.Certificate;
import java.util.List;

/**
 * Deferred call: nothing is verified until compute runs.
 */
public final class CertificateTask extends Lambda implements Function0 {
    public final HttpClientConfig provider;
    public final CertificateProvider certificateSource;
    public final Request request;

    // Verifies the peer certificate chain against the request host.
    @Override
    public final Object compute() {
        CertificateChainSource source = this.provider.certificateChainSource;
        // A missing chain source fails here, before any certificate is fetched.
        Intrinsics.checkNotNull(source);
        // Certificates are read at call time, not when the task is built.
        List<Certificate> certs = this.certificateSource.getCertificates();
        return source.verify(this.request.url.host, certs);
    }

    public CertificateTask(HttpClientConfig provider, CertificateProvider certificateSource,
                           Request request) {
        super(0);
        this.provider = provider;
        this.certificateSource = certificateSource;
        this.request = request;
    }
}
