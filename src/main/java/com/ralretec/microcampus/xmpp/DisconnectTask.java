/*
 * Runnable that, when the XmppManager is connected, removes its packet listener and disconnects,
 * then calls onTaskFinished whether or not a connection was open.
 */
package com.ralretec.microcampus.xmpp;

import com.ralretec.microcampus.util.Logger2;

class DisconnectTask
  implements Runnable
{
  /**
   * Both fields hold the same XmppManager: the listener is read from source and the connection
   * from connectionManager.
   */
  final XmppManager source;
  final XmppManager connectionManager;

  DisconnectTask(XmppManager xmppManager)
  {
	  source=xmppManager;
    connectionManager = xmppManager;
  }

  public void run()
  {
    if (connectionManager.isConnected())
    {
      Logger2.log("XMPP", "XmppManager : disconnect()...run()");
      connectionManager.getConnection().removePacketListener(source.packetListener);
      connectionManager.getConnection().disconnect();
      Logger2.log("XMPP", "XmppManager : disconnect()...successful");
    }
    connectionManager.onTaskFinished();
  }
}
