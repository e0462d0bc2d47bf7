/*
 * Stand-in for the HTTP DNS client (a resolver service asked over HTTP, not served and not
 * reachable here): names are resolved by the platform's resolver instead.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class HttpDnsResolver implements Dns {

    public static final HttpDnsResolver INSTANCE = new HttpDnsResolver();

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName(hostname));
    }
}
