/*
 * Runnable that asks the service's XmppManager to disconnect, looking the manager up at run time
 * rather than at construction.
 */
package com.ralretec.microcampus.xmpp;

class XmppStopTask
  implements Runnable
{
  final XmppManagersZSXYService service;

  XmppStopTask(XmppManagersZSXYService mMTXmppMessageReceiverService)
  {
    service = mMTXmppMessageReceiverService;
  }

  public void run()
  {
	   service.getXmppManager().disconnect();
  }
}
