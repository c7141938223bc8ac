/*
 * Runnable that calls start2 on the given service when an executor or thread runs it.
 */
package com.ralretec.microcampus.xmpp;

class ServiceStartTask
  implements Runnable
{
  final XmppManagersZSXYService service;

  ServiceStartTask(XmppManagersZSXYService mMTXmppMessageReceiverService)
  {
    service = mMTXmppMessageReceiverService;
  }

  public void run()
  {
    service.start2();
  }
}
