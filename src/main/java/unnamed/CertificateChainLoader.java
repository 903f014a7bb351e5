package unnamed;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

/**
 * Returns the certificates from handshakeSource.a_6 as a list of X509Certificate.
 */
public final class CertificateChainLoader extends hx implements mp {

    public final u80 handshakeSource;

    @Override
    public final Object a() {
        is provider = handshakeSource.a_6;
        ov.c(provider);
        Iterable certs = provider.a();

        ArrayList arrayList = new ArrayList<>(pd.e0(certs));

        // Each entry is cast, so any non-X509 Certificate throws ClassCastException.
        for (Certificate cert : (Iterable<Certificate>) certs) {
            arrayList.add((X509Certificate) cert);
        }

        return arrayList;
    }

    public CertificateChainLoader(u80 handshakeSource) {
        super(0);
        this.handshakeSource = handshakeSource;
    }
}
