/*
 * Runnable that asks the service's XmppManager to connect through connect3, looking the manager up
 * only when run.
 */
package com.ralretec.microcampus.xmpp;

class XmppStartTask
  implements Runnable
{
  final XmppManagersZSXYService service;

  XmppStartTask(XmppManagersZSXYService mMTXmppMessageReceiverService)
  {
    service = mMTXmppMessageReceiverService;
  }

  public void run()
  {
	    service.getXmppManager().connect3();
  }
}
