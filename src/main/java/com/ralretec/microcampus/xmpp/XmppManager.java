/*
 * Owns one XMPP connection and runs connect, login and disconnect as tasks, one at a time, on the
 * service's executor. submitTask hands a task straight to the executor only when nothing is
 * running and the queue is empty; otherwise it queues the task. Each task must end by calling
 * onTaskFinished, which submits the next queued task. A successful login attaches the message
 * packet listener, the connection listener and a ping-failure listener. A 401 or 403 login error
 * sends a broadcast. Incoming messages go to the MessageHandler storage created in the
 * constructor.
 */
package com.ralretec.microcampus.xmpp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.ping.PingManager;

import com.ralretec.microcampus.api.MessageFetcher;
import com.ralretec.microcampus.api.ServerConfig;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.Logger2;
import com.ralretec.microcampus.xmpp.messagehandler.MessageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class XmppManager {

	/**
	 * Replaced by ConnectTask each time it builds a new connection; null until the first connect
	 * task runs.
	 */
	private XMPPConnection connection;

	private ConnectionListener connectionListener;

	PacketListener packetListener;

	/** Storage to store all message received from network. */
	MessageHandler storage;

	private Context context;
	
	private Handler handler;
	
	/**
	 * Read and written under taskList's lock; true from the moment a task is submitted until that
	 * task calls onTaskFinished.
	 */
	private boolean taskRunning = false;
	
	private XmppManagersZSXYService.TaskTracker taskTracker;
	
	private XmppManagersZSXYService.TaskSubmitter taskSubmitter;
	
	/**
	 * FIFO queue of tasks waiting for the running one; its monitor also guards taskRunning and
	 * futureTask.
	 */
	private List<Runnable> taskList;
	
	private Future<?> futureTask;
	
	/**
	 * 重连线程
	 */
	private Thread reconnectionThread;

	public XmppManager(XmppManagersZSXYService service) {
		context = service;
		taskSubmitter = service.getTaskSubmitter();
		taskTracker = service.getTaskTracker();
		
		connectionListener = new XmppConnectionListener(this);
		packetListener = new PacketStorageListener(this);
		
		// Start receiving messages from networks...
		storage = MessageHandler.create();
		// Storage is created and starts receiving before any connection exists.
		storage.startReceiving(this);
		
		handler = new Handler();
		taskList = new ArrayList<Runnable>();
		reconnectionThread = new ReconnectionThread(this);

	}
	
	public MessageHandler getStorage() {
		return storage;
	}
	
	/**
	 * Starts from the marker kept in UserPreferences; MessageStoreCallback writes whatever the
	 * fetch returns into storage.
	 */
	public void syncMessageHistory() {
		String lastTimeStamp = UserPreferences.getInstance().getLastMessageCount();
		MessageFetcher fetcher = new MessageFetcher();
		fetcher.fetch(lastTimeStamp, "-1", 100, new MessageStoreCallback(this));
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Queues ConnectTask and then LoginTask, so login always runs after the connect attempt has
	 * finished.
	 */
	public void connect3() {
		Logger2.debug("XMPP", "XmppManager : connect()...");
		submitLoginTask2();
	}

	public void disconnect() {
		submitTask(new DisconnectTask(this));
	}
	
	public XMPPConnection getConnection() {
    	return connection;
    }
    
    public void setConnection(XMPPConnection connection) {
    	this.connection = connection;
    }
    
    public String getUsername() {
    	// String.valueOf turns a null login name into the text "null" instead of passing null to
    	// login.
    	return String.valueOf(UserPreferences.getInstance().getLoginName());
    }
    
    public String getPassword() {
    	return UserPreferences.getInstance().getAccessToken();
    }
    
    public ConnectionListener getConnectionListener() {
    	return connectionListener;
    }
    
    public PacketListener getBanbantongPacketListener() {
    	return packetListener;
    }
    
    public void startReconnectionThread() {
    	Logger2.debug("XMPP", "XmppManager : startReconnectionThread");
    	
    	// Locking the thread object stops two callers, such as the connection listener and
    	// LoginTask, from both reaching start at once.
    	synchronized (reconnectionThread) {
			Logger2.debug("XMPP", "XmppManager : ReconnectionThread isAlive " + 
						reconnectionThread.isAlive());
			if (!reconnectionThread.isAlive()) {
				reconnectionThread.setName("Xmpp Reconnection Thread");
				reconnectionThread.start();
			}
		}
    }

    public Handler getHandler() {
    	return handler;
    }

	public List<Runnable> getTaskList() {
		return taskList;
	}
    
    public Future<?> getFutureTask() {
    	return futureTask;
    }

	public boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	/**
	 * Authentication is reported only for a live connection.
	 */
	public boolean isAuthenticated() {
		return connection != null && connection.isConnected()
				&& connection.isAuthenticated();
	}

	private void submitConnectTask2() {
		Logger2.debug("XMPP", "submitConnectTask()...");
		submitTask(new ConnectTask());
	}

	private void submitLoginTask2() {
		Logger2.debug("XMPP", "submitLoginTask()...");
		
		submitConnectTask2();
		submitTask(new LoginTask());
	}
	
	/**
	 * Every submitted task adds one to TaskTracker before it is queued. If submit2 returns null
	 * because the executor is shut down, that count is handed back at once.
	 */
	private void submitTask(Runnable runnable) {
		// 有Task运行，等待

		taskTracker.taskStarted();
		
		synchronized (taskList) {
			// Example: connect3 while idle submits ConnectTask directly and queues LoginTask,
			// which runs once ConnectTask calls onTaskFinished.
			if (taskList.isEmpty() && !taskRunning) {
				taskRunning = true;
				futureTask = taskSubmitter.submit2(runnable);
				if (futureTask == null) {
					taskTracker.taskFinished();
				}
			} else {
				taskList.add(runnable);
			}
			
		}
	}
	
	/**
	 * Called at the end of every task. It clears the running state, submits the oldest queued task
	 * if there is one, and decrements the tracker for the task that just ended.
	 */
	public void onTaskFinished() {
		synchronized (taskList) {
			taskRunning = false;
			futureTask = null;
			// 有提交的任务，接着运行
			if (!taskList.isEmpty()) {
				Runnable runnable = taskList.get(0);
				taskList.remove(0);
				taskRunning = true;
				futureTask = taskSubmitter.submit2(runnable);
				if (futureTask == null) {
					taskTracker.taskFinished();
				}
			}
		}
		
		taskTracker.taskFinished();
	}

	/**
	 * Builds a new connection from ServerConfig only when not already connected. The connection is
	 * stored before connect(), so the following LoginTask sees it even if connecting failed.
	 */
	private class ConnectTask implements Runnable {
		
		final XmppManager owner;
		
		final XmppManager manager;
		
		ConnectTask(){
			owner = XmppManager.this;
			manager = XmppManager.this;
		}

		public void run() {
			Logger2.info("XMPP", "ConnectTask.run()...");

			if (!manager.isConnected()) {
				
				// Create the configuration for this new connection
				ServerConfig serverConfig = new ServerConfig();
				String host = serverConfig.getXMPP_HOST();
				int port = serverConfig.getXMPP_PORT();
				String service = serverConfig.getXMPP_DOMAIN();
				ConnectionConfiguration connectionConfig = new ConnectionConfiguration(host, port, service);
				connectionConfig.setSASLAuthenticationEnabled(false);
				connectionConfig.setCompressionEnabled(false);

				XMPPConnection xmppConnection = new XMPPConnection(connectionConfig);
				manager.setConnection(xmppConnection);

				try {
					// Connect to the server
					xmppConnection.connect();
					Logger2.info("XMPP", "XMPP connected successfully");
				} catch (XMPPException e) {
					Logger2.debug("XMPP", "XMPP connection failed", e);
				}
				
				manager.onTaskFinished();
			} else {
				Logger2.info("XMPP", "XMPP connected already");
				
				manager.onTaskFinished();
			}
		}
	}

	/**
	 * Logs in with the stored login name and access token, then attaches the listeners that keep
	 * the session working.
	 */
	class LoginTask implements Runnable {
		
		final XmppManager owner;
		
		final XmppManager manager;
		
		private LoginTask() {
			owner = XmppManager.this;
			manager = XmppManager.this;
		}

		public void run() {
			Logger2.info("XMPP", "LoginTask.run()...");

			if (!manager.isAuthenticated()) {
				try {
					manager.getConnection().login(
							manager.getUsername(),
							manager.getPassword());

					if (manager.getConnectionListener() != null) {
						manager.getConnection().addConnectionListener(
								manager.getConnectionListener());
					}

					// packet filter to use for listening for new incoming packet
					PacketTypeFilter filter = new PacketTypeFilter(Message.class);
					// packet listener - a callback for handling packet
					PacketListener packetListener = manager.getBanbantongPacketListener();

					// The type filter lets only Message packets reach the storage listener.
					this.owner.connection.addPacketListener(packetListener, filter);
					
					PingManager pingManager = PingManager
							.getInstanceFor(this.owner.connection);
					// Ping failures on this connection are reported to a PingFailedListener built
					// from this task.
					pingManager.registerPingFailedListener(new PingFailedListener(this));

					XmppManagersZSXYService.recordConnectionState(true);
				} catch (XMPPException e) {
					Logger2.error("XMPP", "LoginTask.run()... xmpp error");
					Logger2.error("XMPP",
							"Failed to login to xmpp server. Caused by: "
									+ e.getMessage());

					String INVALID_CREDENTIALS_ERROR_CODE = "401";
					String CONFLICT = "403";
					String errorMessage = e.getMessage();
					// Error kinds are found by searching the exception text, with "401" checked
					// before "403". Either match broadcasts its action and ends the task without
					// reconnecting. Any other XMPP error, or an empty message, falls through to
					// the reconnection thread.
					if (!TextUtils.isEmpty(errorMessage)) {
						if (errorMessage.contains(INVALID_CREDENTIALS_ERROR_CODE)) {
							// account unauthorized
							owner.context
									.sendBroadcast(new Intent(
											"com.ralretec.microcampus.xmpp.ACTION_UNAUTHORIZED"));
							manager.onTaskFinished();
							return;
						} else if(errorMessage.contains(CONFLICT)){
							owner.context
							.sendBroadcast(new Intent(
									"com.ralretec.microcampus.xmpp.ACTION_LOGIN_CONFICT"));
							manager.onTaskFinished();
							return;
						}
					}
					manager.startReconnectionThread();
				}catch (Exception e) {
					Logger2.error("XMPP", "LoginTask.run()... other error");
					Logger2.error("XMPP",
							"Failed to login to xmpp server. Caused by: "
									+ e.getMessage());
					manager.startReconnectionThread();
				}
				
				// Reached after success or after either catch path that did not return.
				manager.onTaskFinished();
			} else {
				Logger2.info("XMPP", "Logged in already");
				manager.onTaskFinished();
			}

		}
	}
}
