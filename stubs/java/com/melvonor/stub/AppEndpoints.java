// STAND-IN (part of the stand-in backend, see Backend.java): installs each area's endpoints.
package com.melvonor.stub;

final class AppEndpoints {
    private AppEndpoints() {
    }

    static void install(Backend backend) {
        StartEndpoints.install(backend);
        LoginEndpoints.install(backend);
        HomeEndpoints.install(backend);
        AccountEndpoints.install(backend);
        WalletEndpoints.install(backend);
        BidEndpoints.install(backend);
    }
}
