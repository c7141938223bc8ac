/*
 * Buffers incoming XMPP messages in a bounded queue and drains them on one background thread,
 * which forwards each to an Android service. putMessage adds messages and parks any whose
 * insertion is interrupted in a sorted pending set, which is flushed before the next message goes
 * in. startReceiving submits a ReceiveTask that loops over getMessage and dispatchMessage.
 * dispatchMessage compares each message's state with the last state stored in UserPreferences. It
 * pushes the message directly when it is next in sequence, or fetches the gap through
 * MessageFetcher, whose SyncCallback passes the batch to sendToService.
 */
package com.ralretec.microcampus.xmpp.messagehandler;

import android.content.Intent;
import android.util.Log;

import org.jivesoftware.smack.packet.Message;

import com.ralretec.microcampus.api.MessageFetcher;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.TutorMessageNotifier;
import com.ralretec.microcampus.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class QueueMessageHandler extends MessageHandler {
	private ArrayBlockingQueue<Message> messageQueue;
	public ExecutorService executor;
	volatile boolean stopGetMessage;
	private ReentrantLock lock;
	private TreeSet<Message> pendingMessages;
	private QueueMessageHandler() {
		// Capacity is 5000 with fair ordering: put blocks once the queue is full, and blocked
		// producers are served in arrival order.
		this.messageQueue = new ArrayBlockingQueue<Message>(5000, true);
		// With a single thread, submitted ReceiveTasks run one after another and never at the same
		// time.
		this.executor = Executors.newSingleThreadExecutor();
		this.stopGetMessage = false;
		this.lock = new ReentrantLock();
		// Kept in state order, and messages whose states compare equal collapse to one entry.
		this.pendingMessages=new TreeSet<Message>(new MessageComparator(this));
	}

	public static QueueMessageHandler getInstance() {
		// Builds a new handler, with its own queue and thread, on every call.
		return new QueueMessageHandler();
	}

	@Override
	public void startReceiving(final XmppManager xmppManager) {
		executor.submit(new ReceiveTask(this, xmppManager));
	}

	void dispatchMessage(final XmppManager xmppManager, Message message) {
		String state = message.getProperty("state") + "";
		String lastState = UserPreferences.getInstance()
				.getLastMessageCount();
		long nums = TutorMessageNotifier.compareSequenceKeys(state, lastState);
		// A result of 1 means the message is the next one, so the stored state is advanced and the
		// message is pushed on its own.
		if (nums == 1) {
			UserPreferences.getInstance().setLastMessageCount(state);
			pushMessage(xmppManager, message);
		} else if (nums > 1) {
			new MessageFetcher().fetchSynchronously(lastState, state,
					(int) nums, new SyncCallback(this,state, message, xmppManager));
		}
	}

	protected void sendToService(XmppManager xmppManager,
			ArrayList<MessageEvent> messageEvents) {
		Intent service = new Intent(
				"com.ralretec.zhangshangxiyou.xmpp.action.MESSAGE_GET").setPackage(xmppManager.getContext().getPackageName());
		service.putParcelableArrayListExtra("data_notify_json",
				messageEvents);
		xmppManager.getContext().startService(service);
	}

	private void pushMessage(XmppManager xmppManager, Message message) {
		final String type = (String) message.getProperty("type");
		final String action = (String) message.getProperty("action");
		final String to = message.getTo();
		final String body = message.getBody();

		Intent push = new Intent(
				"com.ralretec.zhangshangxiyou.xmpp.action.MESSAGE_PUSH").setPackage(xmppManager.getContext().getPackageName());
		push.putExtra("data_notify_json", body);
		push.putExtra("data_message_type", type);
		push.putExtra("data_message_to", to);
		push.putExtra("data_message_action", action);
		xmppManager.getContext().startService(push);
	}

	@Override
	public Message getMessage() throws InterruptedException {
		Message message = null;
		try {
			message = messageQueue.take();
		} catch (InterruptedException e) {
			Log.d("XMPP","the queue.take() waiting for get message is interrupted! :"+e.getMessage(), e);
			throw new InterruptedException(e.getMessage());
		}
		return message;
	}

	@Override
	public void putMessage(Message message) {
		if (message == null) {
			throw new NullPointerException("the message is null!");
		}
		lock.lock();
		try {
			if(!pendingMessages.isEmpty()){
				Iterator<Message> it=pendingMessages.iterator();
				while(it.hasNext()){
					// If put is interrupted here, it.remove() is skipped, so that message stays
					// pending along with the new one added in the catch.
					messageQueue.put(it.next());
					it.remove();
				}
				pendingMessages.clear();
				messageQueue.put(message);
			}else{
				messageQueue.put(message);
			}
		} catch (InterruptedException e) {
			Log.d("XMPP",e.getMessage(), e);
			pendingMessages.add(message);
		}finally{
			lock.unlock();
		}
	}
	
	public void putMessages(List<MessageEvent> events){
		if(events!=null&&!events.isEmpty()){
			lock.lock();
			try{
				for(MessageEvent event:events){
					Message m=MessageEvent.toMessage(event);
					if(m!=null){
						// putMessage takes the same lock again, which a reentrant lock allows, and
						// holding the lock across the loop stops other callers from slipping
						// messages into the batch.
						putMessage(m);
					}
				}
			}finally{
				lock.unlock();
			}
		}
	}

	@Override
	public int getQueueSize() {
		return this.messageQueue.size();
	}

	@Override
	public void stop() {
		if (executor != null && !executor.isShutdown()) {
			executor.shutdown();
		}
	}

	@Override
	public Collection<Message> getDrainMessage(Integer size) {
		ArrayList<Message> messages = new ArrayList<Message>();
		this.messageQueue.drainTo(messages, size);
		return messages;
	}

	@Override
	public Collection<Message> getDrainMessage() {
		ArrayList<Message> messages = new ArrayList<Message>();
		this.messageQueue.drainTo(messages, getQueueSize());
		return messages;
	}

	@Override
	public void setStopGetMessage(boolean b) {
		this.stopGetMessage = b;
	}
}
