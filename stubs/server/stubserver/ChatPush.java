/* Part of the stand-in backend server: hands each new chat message to its receiver through the real XMPP server (Debian's prosody, configured in stubs/prosody), logged in as the message server's own account. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The XMPP server sits on the stand-in server's host, on the port and domain of the app's
 * api.ServerConfig. Without a reachable XMPP server nothing is sent: the receiver still reads the
 * message from /query. Smack runs on the push thread and the threads it starts from there, all in
 * their own thread group: an exception they leave uncaught (Smack's reader thread throws after a
 * failed connect) is logged here and never reaches the default handler of the JVM.
 */
public final class ChatPush {

    public static final String DOMAIN = "chat.example";
    public static final int PORT = 6080;
    /** The message server's account; the XMPP server must have it (see the test helper). */
    public static final String ACCOUNT = "msgserver";
    public static final String PASSWORD = "msgserver-secret";

    private static XMPPConnection connection;

    private static final ThreadGroup SMACK = new ThreadGroup("ChatPush") {
        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            System.out.println("ChatPush: " + thread.getName() + " ended (" + e + ")");
        }
    };

    private static final ExecutorService PUSH = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(SMACK, runnable, "ChatPush");
        thread.setDaemon(true);
        return thread;
    });

    private ChatPush() {
    }

    /** Sends a message event of the message server (to, body, and the properties the app reads: type, action, state). */
    static void send(JSONObject event) {
        try {
            PUSH.submit(() -> push(event)).get();
        } catch (InterruptedException | ExecutionException e) {
            System.out.println("ChatPush: not sent over XMPP (" + e + ")");
        }
    }

    private static void push(JSONObject event) {
        String to = event.getString("to");
        try {
            if (connection == null || !connection.isAuthenticated()) {
                ConnectionConfiguration config = new ConnectionConfiguration(StubServer.HOST, PORT, DOMAIN);
                config.setSASLAuthenticationEnabled(false);
                config.setReconnectionAllowed(false);
                connection = new XMPPConnection(config);
                connection.connect();
                connection.login(ACCOUNT, PASSWORD, "push");
            }
            Message message = new Message(to);
            for (String property : new String[] {"type", "action", "state"}) {
                message.setProperty(property, event.getString(property));
            }
            message.setBody(event.getString("body"));
            connection.sendPacket(message);
        } catch (XMPPException | RuntimeException e) {
            System.out.println("ChatPush: not sent over XMPP to " + to + " (" + e + ")");
            if (connection != null) {
                connection.disconnect();
            }
            connection = null;
        }
    }
}
