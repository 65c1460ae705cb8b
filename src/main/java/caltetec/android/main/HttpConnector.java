/*
 * Sends each request on its own thread and queues reply bodies for polling. send raises pending
 * and the thread lowers it, and records whether the request succeeded. A failed request queues
 * nothing, so callers see only null from receive and must rely on isBusy and isConnected. Replies
 * are queued in the order requests finish, not the order they were sent.
 */
package caltetec.android.main;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 * World's HTTP link to the game server. send() fetches a request URL on its own thread; each reply
 * body is queued, and receive() (or readResponse()) takes the oldest one, or null while none has
 * come. The server's host in a URL is replaced by the setting "caltetec.server" (default
 * 127.0.0.1:9080, this machine, where the stand-in server listens): the addresses written in the code are never reached.
 */
public class HttpConnector {
    public static String serverHost = System.getProperty("caltetec.server", "127.0.0.1:9080");

    private final Vector replies = new Vector();
    private volatile int pending = 0;
    private volatile boolean connected = false;

    /** The URL with its host (and port) put at the setting; "local://" requests keep the path only. */
    static String redirect(String url) {
        // Only the path and query survive; everything before the first slash after the scheme is
        // dropped, and a URL with no slash gets "/".
        String rest = url;
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            rest = rest.substring(scheme + 3);
        }
        int slash = rest.indexOf('/');
        String path = slash < 0 ? "/" : rest.substring(slash);
        String host = serverHost.indexOf("://") >= 0 ? serverHost : "http://" + serverHost;
        return host + path;
    }

    public void send(final String url) {
        // Raised before the thread starts, so isBusy is true as soon as send returns.
        pending++;
        new Thread() {
            public void run() {
                try {
                    // Connects to the host and port in the setting; waits at most 10 s to connect
                    // and 20 s between reads.
                    HttpURLConnection c = (HttpURLConnection) new URL(redirect(url)).openConnection();
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(20000);
                    // HTTP error statuses make this throw, so they count as failures and queue
                    // nothing.
                    InputStream in = c.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    for (int n; (n = in.read(chunk)) > 0;) {
                        buf.write(chunk, 0, n);
                    }
                    in.close();
                    // connected reflects whichever request finished last, not the one sent last.
                    connected = true;
                    replies.addElement(buf.toByteArray());
                } catch (Exception e) {
                    connected = false;
                } finally {
                    // In finally so the count falls on failure too, and isBusy clears.
                    pending--;
                }
            }
        }.start();
    }

    public byte[] receive() {
        // Vector's own methods lock on the same object, so the check and removal are atomic
        // against threads adding replies.
        synchronized (replies) {
            if (replies.isEmpty()) {
                return null;
            }
            byte[] reply = (byte[]) replies.firstElement();
            replies.removeElementAt(0);
            return reply;
        }
    }

    public byte[] readResponse() {
        return receive();
    }

    /** True while a request is still on its way. */
    public boolean isBusy() {
        return pending > 0;
    }

    /** True once the last request reached the server. */
    public boolean isConnected() {
        return connected;
    }
}
