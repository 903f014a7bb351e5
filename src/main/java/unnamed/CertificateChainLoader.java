/*
 * A zero-argument lambda that reads the peer certificates of an OkHttp connection's handshake and
 * returns them as a new list of X509Certificate. The handshake must already exist, since a null
 * one fails the non-null check.
 */
package unnamed;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import okhttp3.Handshake;
import okhttp3.internal.connection.RealConnection;

public final class CertificateChainLoader extends Lambda implements Function0 {

    public final RealConnection handshakeSource;

    @Override
    public final Object invoke() {
        Handshake handshake = handshakeSource.handshake();
        Intrinsics.checkNotNull(handshake);
        Iterable certs = handshake.peerCertificates();

        // Presized to the chain's size when certs is a Collection, otherwise to 10.
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(certs, 10));

        for (Certificate cert : (Iterable<Certificate>) certs) {
            // Each entry is cast, so a certificate that is not X509 throws ClassCastException.
            arrayList.add((X509Certificate) cert);
        }

        return arrayList;
    }

    public CertificateChainLoader(RealConnection handshakeSource) {
        super(0);
        this.handshakeSource = handshakeSource;
    }
}
