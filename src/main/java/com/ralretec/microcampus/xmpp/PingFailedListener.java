package com.ralretec.microcampus.xmpp;

import com.ralretec.microcampus.util.Logger2;

class PingFailedListener
  implements org.jivesoftware.smackx.ping.PingFailedListener
{
  final XmppManager.LoginTask owner;

  PingFailedListener(XmppManager.LoginTask task)
  {
  	this.owner=task;
  }

  /**
   * Calls disconnect() on the connection only if it exists and is connected, then always starts
   * reconnection and records state false.
   */
  public void pingFailed()
  {
    Logger2.log("XMPP", "XmppManager : pingFailed");

    if ((null != owner.owner.getConnection()) && (owner.owner.getConnection().isConnected()))
    {
      owner.owner.getConnection().disconnect();
    }

    owner.manager.startReconnectionThread();
    XmppManagersZSXYService.recordConnectionState(false);
  }
}
