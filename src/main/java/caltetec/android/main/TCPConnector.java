/*
 * Owns one socket. connect must succeed before send or run is used, and run is meant for its own
 * thread. The reader thread fills a shared Vector of whole replies and any polling thread drains
 * it in order through receive. The running flag is the only link between the two threads, and it
 * reports when the link has died.
 */
package caltetec.android.main;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Vector;

/**
 * World's TCP link to the game server, for servers that take requests over a socket. connect()
 * opens it (0, or -1 when that fails), send() writes one request as a UTF string (0 when written,
 * -1 when not), and run(), on its own thread, reads the replies (a length as int, then the bytes)
 * into a queue that receive() empties. The host is the one of the setting "caltetec.server" (default 127.0.0.1,
 * this machine) and the port "caltetec.port" (default 9081).
 */
public class TCPConnector implements Runnable {
    private Socket socket;
    private DataOutputStream out;
    private volatile boolean running = false;
    private final Vector replies = new Vector();

    public int connect() {
        try {
            String host = HttpConnector.serverHost;
            // A "host:port" value is cut to the host, e.g. "example.org:80" becomes "example.org";
            // the port always comes from the system property caltetec.port, 9081 when unset.
            int colon = host.indexOf(':');
            socket = new Socket(colon < 0 ? host : host.substring(0, colon), Integer.getInteger("caltetec.port", 9081).intValue());
            out = new DataOutputStream(socket.getOutputStream());
            // Set only once the socket and stream exist, so isRunning stays false after a failed
            // connect.
            running = true;
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * writeUTF sends a 2-byte length and then modified UTF-8, so a request over 65535 encoded
     * bytes throws and returns -1, as does a send before connect.
     */
    public int send(String request) {
        try {
            out.writeUTF(request);
            out.flush();
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public byte[] receive() {
        // Locks the queue so the first element is read and removed as one step against the reader
        // thread.
        synchronized (replies) {
            if (replies.isEmpty()) {
                return null;
            }
            byte[] reply = (byte[]) replies.firstElement();
            replies.removeElementAt(0);
            return reply;
        }
    }

    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (running) {
                // Each reply is an int length followed by exactly that many bytes; readFully
                // blocks until all have arrived, so a reply is never queued partly read.
                byte[] reply = new byte[in.readInt()];
                in.readFully(reply);
                replies.addElement(reply);
            }
        } catch (Exception e) {
            // the link is gone: the next sendRequest connects again
        }
        // Any read error or closed stream ends the loop and marks the link down for isRunning.
        running = false;
    }
}
