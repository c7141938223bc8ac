/* Stand-in for the XEP-0199 ping manager that the app's build of its XMPP library had (Smack 3.2.1 has none),
 * written on Smack 3.2.1's own API: while the connection is up it sends a ping IQ to the server every
 * PING_INTERVAL seconds and tells its listeners when no answer comes within Smack's packet reply timeout. */
package org.jivesoftware.smackx.ping;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PingManager {

    /** Seconds between two pings of the server. */
    static final int PING_INTERVAL = 30 * 60;

    private static final Map<Connection, PingManager> INSTANCES = new HashMap<Connection, PingManager>();

    private static final ScheduledThreadPoolExecutor TIMER = new ScheduledThreadPoolExecutor(1, runnable -> {
        Thread thread = new Thread(runnable, "Smack Ping Timer");
        thread.setDaemon(true);
        return thread;
    });

    static {
        TIMER.setRemoveOnCancelPolicy(true);
    }

    private final Connection connection;

    private final Set<PingFailedListener> listeners = new CopyOnWriteArraySet<PingFailedListener>();

    private ScheduledFuture<?> pingTask;

    /** The manager of a connection, made (and its pings started) on the first call. */
    public static synchronized PingManager getInstanceFor(Connection connection) {
        PingManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new PingManager(connection);
            manager.start();
        }
        return manager;
    }

    private PingManager(Connection connection) {
        this.connection = connection;
        connection.addConnectionListener(new ConnectionListener() {
            public void connectionClosed() {
                stop();
            }

            public void connectionClosedOnError(Exception e) {
                stop();
            }

            public void reconnectingIn(int seconds) {
            }

            public void reconnectionSuccessful() {
                start();
            }

            public void reconnectionFailed(Exception e) {
            }
        });
    }

    public void registerPingFailedListener(PingFailedListener listener) {
        listeners.add(listener);
    }

    private void start() {
        synchronized (PingManager.class) {
            if (pingTask == null) {
                INSTANCES.put(connection, this);
                pingTask = TIMER.scheduleWithFixedDelay(this::pingServer, PING_INTERVAL, PING_INTERVAL,
                        TimeUnit.SECONDS);
            }
        }
    }

    private void stop() {
        synchronized (PingManager.class) {
            if (pingTask != null) {
                pingTask.cancel(false);
                pingTask = null;
                INSTANCES.remove(connection);
            }
        }
    }

    private void pingServer() {
        if (!connection.isAuthenticated()) {
            return;
        }
        Ping ping = new Ping(connection.getServiceName());
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
        Packet answer;
        try {
            connection.sendPacket(ping);
            answer = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        } catch (IllegalStateException notConnected) {
            answer = null;
        } finally {
            collector.cancel();
        }
        // Any answer, an error IQ too, shows that the server is there.
        if (answer == null) {
            for (PingFailedListener listener : listeners) {
                listener.pingFailed();
            }
        }
    }

    /** The ping IQ of XEP-0199. */
    private static class Ping extends IQ {

        Ping(String to) {
            setType(IQ.Type.GET);
            setTo(to);
        }

        @Override
        public String getChildElementXML() {
            return "<ping xmlns='urn:xmpp:ping'/>";
        }
    }
}
