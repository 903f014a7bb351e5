/*
 * Builds a zero-argument function that, when invoked, runs the client's CertificateChainCleaner
 * over the peer certificates for the host. It returns the result as a new list of X509Certificate.
 * When the client has no cleaner, the original chain is copied unchanged.
 */
package unnamed;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.CertificateChainCleaner;

public final class HostCertificateChain extends Lambda implements Function0 {
    public final OkHttpClient client;
    public final List<Certificate> certificates;
    public final String host;

    public HostCertificateChain(OkHttpClient httpClientConfig, List<? extends Certificate> list, String str) {
        super(0);
        this.client = httpClientConfig;
        this.certificates = (List<Certificate>) list;
        this.host = str;
    }

    @Override
    public final Object invoke() {
        return getCleanedCertificates();
    }

    public final Object getCleanedCertificates() {
        List<Certificate> list;
        CertificateChainCleaner certificateChainSource = this.client.certificateChainCleaner();
        List<Certificate> cleanedList = null;
        // With a null cleaner, cleanedList stays null and the raw certificate list is used below.
        if (certificateChainSource != null) {
            try {
                // SSLPeerUnverifiedException is a checked exception, and sneakyThrow rethrows it
                // without a throws clause on invoke().
                cleanedList = certificateChainSource.clean(this.certificates, this.host);
            } catch (SSLPeerUnverifiedException e) {
                // Rethrown unchanged and unchecked, as the Kotlin lambda this mirrors does.
                throw HostCertificateChain.<RuntimeException>sneakyThrow(e);
            }
        }
        if (cleanedList != null) {
            list = cleanedList;
        } else {
            list = this.certificates;
        }
        // The loop copies the chain into a new list, each certificate once. Every entry must be an
        // X509Certificate or the cast throws ClassCastException.
        List arrayList = new ArrayList(list.size());
        for (Certificate certificate : list) {
            arrayList.add((X509Certificate) certificate);
        }
        return arrayList;
    }

    /**
     * The cast to T is erased, so the original exception is thrown unchanged and keeps its own
     * type.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
