/* Stand-in for the ping-failed listener of the XEP-0199 ping manager that the app's build of its XMPP library had
 * (Smack 3.2.1 has no ping manager); see PingManager. */
package org.jivesoftware.smackx.ping;

public interface PingFailedListener {

    /** Called when the server did not answer a ping in time. */
    void pingFailed();
}
