/*
 * Runs the region request on its own thread, polls the connector until a reply or the timeout,
 * then parses it into Common's static lists. Parsing is separate in read so it can take any reply
 * bytes. MainView.regionLoading is cleared at the end whatever happened, which is what tells the
 * waiting screen the fetch is over.
 */
package caltetec.android.main;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Fetches the list of regions and game servers from the server (request r=1), off the UI thread.
 * The reply: code, count (negative: an error text follows), per region its name, its host and a
 * note, then the count of game hosts and each host as "host:port". The regions go to
 * Common.regionNames / regionHosts, the hosts to Common.serverHosts / serverNames. The connector
 * sends it to the machine the setting names (see HttpConnector).
 */
public class RegionThread extends Thread {
    /** How long to wait for the reply. */
    public static final long TIMEOUT = 10000L;

    private final MainView view;

    public RegionThread() {
        this(null);
    }

    public RegionThread(MainView view) {
        this.view = view;
    }

    public void run() {
        HttpConnector connector = new HttpConnector();
        // The protocol version goes with the request so the server can answer for this client's
        // format.
        connector.send("/m/h?r=1&v=" + World.protocolVersion);
        long deadline = System.currentTimeMillis() + TIMEOUT;
        byte[] reply = null;
        // Polls every 100 ms, so a reply is seen at most about 100 ms late; an interrupt ends the
        // wait early with no reply.
        while (reply == null && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                break;
            }
            reply = connector.receive();
        }
        // With no reply in time, the previous region and server lists stay as they were.
        if (reply != null) {
            try {
                read(reply);
            } catch (IOException e) {
                Common.errorText = e.toString();
            }
        }
        // Cleared even on timeout or parse failure, so the waiting screen never stays stuck.
        MainView.regionLoading = false;
    }

    static void read(byte[] reply) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(reply));
        // The leading code byte is read past and not checked.
        in.readByte();
        // A signed byte, so at most 127 regions; a negative count means an error text follows
        // instead.
        int count = in.readByte();
        if (count < 0) {
            Common.errorText = in.readUTF();
            return;
        }
        String[] names = new String[count];
        String[] hosts = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = in.readUTF();
            hosts[i] = in.readUTF();
            // The per-region note is read past to keep the stream aligned, then dropped.
            in.readUTF();
        }
        int hostCount = in.readByte();
        // A negative host count gives an empty list rather than an exception.
        String[] servers = new String[Math.max(0, hostCount)];
        for (int i = 0; i < servers.length; i++) {
            servers[i] = in.readUTF();
        }
        // Nothing is stored until the whole reply parsed, so a short reply (EOFException, an
        // IOException) leaves the old lists and sets errorText in run.
        Common.regionNames = names;
        Common.regionHosts = hosts;
        Common.serverHosts = servers;
        // Both fields get the same array, so each server's name is its "host:port" text.
        Common.serverNames = servers;
    }
}
