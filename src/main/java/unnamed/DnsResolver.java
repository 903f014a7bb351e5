package unnamed;

import java.net.InetAddress;
import java.util.List;

public interface DnsResolver {
	
	/**
	 * Interface fields are implicitly public, static and final, so _info is one shared instance.
	 */
	hv _info = new hv();
	
	List<InetAddress> lookupAllHosts(String host);
}
