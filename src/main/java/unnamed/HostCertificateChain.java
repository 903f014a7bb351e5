package unnamed;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Lazily cleans the server's certificate chain for one host, using the client's
 * CertificateChainSource when one is set.
 */
public final class HostCertificateChain extends Lambda implements CertificateCleanable {
    public final HttpClientConfig client;
    public final List<Certificate> certificates;
    public final String host;

    public HostCertificateChain(HttpClientConfig httpClientConfig, List<? extends Certificate> list, String str) {
        super(0);
        this.client = httpClientConfig;
        this.certificates = (List<Certificate>) list;
        this.host = str;
    }

    @Override
    public final Object getCleanedCertificates() {
        List<Certificate> list;
        CertificateChainSource certificateChainSource = this.client.certificateChainSource;
        List<Certificate> cleanedList = null;
        if (certificateChainSource != null) {
            cleanedList = certificateChainSource.cleanCertificates(this.host, this.certificates);
        }
        // When there is no chain source, or it returns null, the raw certificates are used.
        if (cleanedList != null) {
            list = cleanedList;
        } else {
            list = this.certificates;
        }
        // The list is first filled with a copy of the chain and the loop then appends every
        // certificate again, so the result holds each one twice. Every entry must be an
        // X509Certificate or the cast throws ClassCastException.
        List arrayList = new ArrayList(CollectionUtils.copyOf(list));
        for (Certificate certificate : list) {
            arrayList.add((X509Certificate) certificate);
        }
        return arrayList;
    }
}
