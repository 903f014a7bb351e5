/*
 * Returns every address for a host name; _info holds OkHttp's system resolver.
 */
package unnamed;

import java.net.InetAddress;
import java.util.List;

import okhttp3.Dns;

public interface DnsResolver {
	
	Dns _info = Dns.SYSTEM;
	
	List<InetAddress> lookupAllHosts(String host);
}
