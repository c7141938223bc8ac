package com.ralretec.microcampus.xmpp;

class ReconnectionFailedTask implements Runnable {

	final ReconnectionThread reconnectionThread;

	private final InterruptedException interuption;

	ReconnectionFailedTask(ReconnectionThread thread, InterruptedException excption) {
		reconnectionThread = thread;
		interuption = excption;
	}

	@Override
	public void run() {
		// Hands the interruption to the listener's reconnectionFailed(Exception), which XmppConnectionListener only
		// logs.
		reconnectionThread.xmppManager.getConnectionListener().reconnectionFailed(
				interuption);
	}
}
