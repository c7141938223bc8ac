package com.ralretec.microcampus.xmpp;

import android.util.Log;

import com.ralretec.microcampus.util.Logger2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Receives incoming XMPP packets and hands every received message
 * to the message storage.
 */
public class PacketStorageListener implements PacketListener {
	
	private final XmppManager xmppManager;

	public PacketStorageListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}
	
	@Override
	public void processPacket(Packet packet) {
		Logger2.debug("XMPP",
				"MicrocampusPacketListener.processPacket()...");
		Logger2.debug("XMPP", "packet.toXML()=" + packet.toXML());
		// Only Message packets reach storage; any other packet is just logged.
		if (packet instanceof Message) {
			try {
				xmppManager.getStorage().putMessage((Message) packet);
			} catch (Exception ex) {
				// Storage exceptions are logged and swallowed so the listener keeps working.
				Log.e("XMPP", String.valueOf(ex.getMessage()), ex);
			}
		}
	}
}
