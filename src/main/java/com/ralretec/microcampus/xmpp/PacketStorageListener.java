package com.ralretec.microcampus.xmpp;

import android.util.Log;

import com.ralretec.microcampus.util.Logger2;

/**
 * Receives incoming XMPP packets and hands every received message
 * to the message storage.
 */
public class PacketStorageListener implements b.b.a.p {
	
	private final XmppManager xmppManager;

	public PacketStorageListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}
	
	@Override
	public void a(b.b.a.e.f packet) {
		Logger2.debug("XMPP",
				"MicrocampusPacketListener.processPacket()...");
		Logger2.debug("XMPP", "packet.toXML()=" + packet.a());
		// Only b.b.a.e.e packets reach storage; any other packet is just logged.
		if (packet instanceof b.b.a.e.e) {
			try {
				xmppManager.getStorage().putMessage((b.b.a.e.e) packet);
			} catch (Exception ex) {
				// Storage exceptions are swallowed so the listener keeps working; only
				// NullPointerException messages reach the log.
				if (ex instanceof NullPointerException) {
	            	Log.d("XMPP", String.valueOf(ex.getMessage()));
	            }
			}
		}
	}
}
