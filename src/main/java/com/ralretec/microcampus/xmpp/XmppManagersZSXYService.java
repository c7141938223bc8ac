/*
 * Android service that hosts the XMPP client. onCreate records a device ID, builds the XmppManager
 * and submits a ServiceStartTask to a single-thread executor. onDestroy unregisters the
 * connectivity listeners, queues a disconnect, stops message storage and shuts the executor down.
 * XMPP tasks reach that executor through TaskSubmitter, and TaskTracker counts submitted work. A
 * static instance lets recordConnectionState append connection changes to a watch file when a
 * "toggle" preference is set.
 */
package com.ralretec.microcampus.xmpp;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.util.StringDateUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class XmppManagersZSXYService extends Service {
	
	/**
	 * Set in onCreate and read by recordConnectionState, which does nothing while it is null.
	 */
	public static XmppManagersZSXYService instance = null;
	
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	private PhoneStateListener phoneStateListener = new PhoneStateChangeListener(this);

	/** Telephony Service that is used to read phone state. */
	private TelephonyManager telephonyManager;

	private String deviceId;

	/**
	 * A single worker thread means tasks submitted here run strictly one after another.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private SharedPreferences preferences;

	
	private TaskSubmitter taskSubmitter = new TaskSubmitter(this);
	
	private TaskTracker taskTracker = new TaskTracker(this);
	
	/**
	 * This class is used to submit task to <code>XmppManagersService</code>'s
	 * <code>ExecutorService
	 * </code>.
	 * <p/>
	 * Tasks are only submitted while the executor is still running.
	 * 
	 */
	public class TaskSubmitter {

		final XmppManagersZSXYService service;

		public TaskSubmitter(XmppManagersZSXYService service) {
			this.service = service;
		}

		/**
		 * Returns null instead of submitting when the executor is shut down or terminated, or when
		 * the task is null.
		 */
		public Future submit2(Runnable task) {
			Future result = null;
			if (!service.getExecutorService().isTerminated()
					&& !service.getExecutorService().isShutdown()
					&& task != null) {
				result = service.getExecutorService().submit(task);
			}
			return result;
		}
	}
	
	/**
	 * This class is used to keep track of how many asynchronous tasks are
	 * submitted to the <code>XmppManagersService</code>'s
	 * <code>ExecutorService
	 * </code>.
	 * 
	 */
	public class TaskTracker {

		final XmppManagersZSXYService service;

		/**
		 * Changed only inside taskStarted and taskFinished, under the tracker's lock.
		 */
		public int taskCount;

		public TaskTracker(XmppManagersZSXYService service) {
			this.service = service;
			this.taskCount = 0;
		}

		public void taskStarted() {
			// The lock and the counter are reached through service.getTaskTracker(), which for the
			// service's own tracker is this object.
			synchronized (service.getTaskTracker()) {
				service.getTaskTracker().taskCount++;
				Log.d("XMPP",
						"Incremented task count to " + taskCount);
			}
		}

		public void taskFinished() {
			synchronized (service.getTaskTracker()) {
				service.getTaskTracker().taskCount--;
				Log.d("XMPP",
						"Decremented task count to " + taskCount);
			}
		}
	}
	
	private XmppManager xmppManager;
	
	@Override
	public void onCreate() {
		Log.d("XMPP", "XmppManagerService : onCreate()...");

		XmppManagersZSXYService.instance = this;

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		preferences = getSharedPreferences("client_preferences", Context.MODE_PRIVATE);

		// The raw telephony ID is saved under DEVICE_ID even when it is null or blank; only the
		// in-memory deviceId is replaced below.
		deviceId = telephonyManager.getDeviceId();;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("DEVICE_ID", deviceId);
        editor.commit();
        // A null, blank or all-zero ID such as "000000000000000" is replaced by a generated ID
        // that is saved once and reused on later creates.
        if (deviceId == null || deviceId.trim().length() == 0  || deviceId.matches("0+"))
        {
            //deviceId is empty - this is probably an emulator
            //be sure that we have an acceptable emulator ID
            if (preferences.contains("EMULATOR_DEVICE_ID")) {
                // the emulator ID has already been created and saved
                deviceId = preferences.getString("EMULATOR_DEVICE_ID", "");
            }
            else
            {
                // have not yet created the emulator ID
                // lets create one.
                final Random random = new Random(System.currentTimeMillis());
                // nextLong may be negative, so the ID can look like "EMU-4962768465676381896".
                final long firstLong = random.nextLong();
                deviceId = "EMU"  + firstLong;
                
                editor.putString("EMULATOR_DEVICE_ID", deviceId);
                editor.commit();
            }   
        }
        Log.d("XMPP", "deviceId=" + deviceId);

        // The manager reads taskSubmitter and taskTracker, which are already set as field
        // initializers.
        xmppManager = new XmppManager(this);
        
        taskSubmitter.submit2(new ServiceStartTask(this));
	}

	/**
	 * Syncs history only for a non-null intent with query_message true, for example one sent by
	 * XmppServiceController.startServiceWithQuery(true).
	 */
	public void onStart(Intent intent, int startId) {
		Log.d("XMPP", "XmppManagerService : onStart()...");
		
		if(intent != null && xmppManager != null && intent.getBooleanExtra("query_message", false)){
			xmppManager.syncMessageHistory();
		}
	}

	@Override
	public void onDestroy() {
		Log.d("XMPP", "XmppManagerService : onDestroy()...");

		// The disconnect is queued before executor shutdown; shutdown still lets already submitted
		// tasks run.
		stop2();

        XmppManagersZSXYService.recordConnectionState(false);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("XMPP", "onBind()...");
		
		return null;
	}

	@Override
	public void onRebind(Intent intent) {
		Log.d("XMPP", "onRebind()...");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d("XMPP", "onUnbind()...");
		// Returning true asks the system to call onRebind when clients bind again.
		return true;
	}
	
	/**
	 * Start and stop requests both use this intent, which names its target package explicitly.
	 */
	public static Intent getIntent() {
		return new Intent("com.ralretec.zhangshangxiyou.xmpp.XmppManagersService").setPackage("com.ralretec.zhangshangxiyou");
	}
	
	public ExecutorService getExecutorService() {
		return executor;
	}
	
	public TaskSubmitter getTaskSubmitter() {
		return taskSubmitter;
	}

	public TaskTracker getTaskTracker() {
		return taskTracker;
	}
	
	public XmppManager getXmppManager() {
		return xmppManager;
	}
	
	public SharedPreferences getSharedPreferences() {
    	return preferences;
    }

	public String getClientDeviceId() {
		return deviceId;
	}

	public void connect2() {
		Log.d("XMPP", "XmppManagerService : connect()...");
		taskSubmitter.submit2(new XmppStartTask(this));
	}

	public void disconnect2() {
		Log.d("XMPP", "XmppManagerService : disconnect()...");
		taskSubmitter.submit2(new XmppStopTask(this));
	}
	
	/**
	 * Registers two sources of network changes: data connection state from telephony and
	 * connectivity broadcasts. unregisterConnectivityReceiver2 removes both.
	 */
	private void registerConnectivityReceiver2() {
		Log.d("XMPP", "registerConnectivityReceiver()...");
		
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, intentFilter);
	}
	
	private void unregisterConnectivityReceiver2() {
		Log.d("XMPP", "unregisterConnectivityReceiver()...");
		
		telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(connectivityReceiver);
	}
	
	/**
	 * Registers the connectivity listeners, then queues connect and login through the manager.
	 */
	final void start2() {
		Log.d("XMPP", "XmppManagerService : start()...");

		registerConnectivityReceiver2();

		xmppManager.connect3();
	}

	private void stop2() {
		Log.d("XMPP", "XmppManagerService : stop()...");

		unregisterConnectivityReceiver2();

		xmppManager.disconnect();
		
		if (xmppManager.storage != null) {
			xmppManager.storage.setStopGetMessage(true);
			xmppManager.storage.stop();
		}
		
	    executor.shutdown();
	}

	/**
	 * Writes only when "toggle" in the "watcher" preferences is true and the status differs from
	 * the last one saved. lastStatus defaults to true, so a first call with true writes nothing,
	 * while a first false is logged.
	 */
	public static void recordConnectionState(boolean status) {
        if (XmppManagersZSXYService.instance != null) {
            SharedPreferences pref = XmppManagersZSXYService.instance.getSharedPreferences("watcher", MODE_PRIVATE);
            boolean toggle = pref.getBoolean("toggle", false);
            if (!toggle) {
                return;
            }
            boolean lastStatus = pref.getBoolean("lastStatus", true);
            if (status == lastStatus) {
                return;
            }
            pref.edit().putBoolean("lastStatus", status).commit();

            appendWatchLog(status);
        }
    }

	/**
	 * 把当前XMPP状态记录在文件中
	 */
    public static void appendWatchLog(final boolean connected) {
		// Each line is the formatted time, two spaces, then "true" or "false".
		Date now = new Date();
		String timeStr = String.valueOf(StringDateUtils.formatDate(now));
		String connStatus = String.valueOf(connected);

		String result = new StringBuilder(timeStr)
		.append("  ").append(connStatus).toString();

		// Nothing is written when external storage is not mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String dirPath = MicroCampusApp.getInstance().getAppRootDir()+ "/cache/watch/";
			String filePath = MicroCampusApp.getInstance().getAppRootDir()+ "/cache/watch/watch.txt";

			File file = new File(dirPath);
			if (!file.exists()) { // 如果目录不存在，创建该目录
				file.mkdirs();
			}

			File contentFile = new File(filePath);
			FileWriter fileWriter = null;
			try {
				fileWriter = new FileWriter(contentFile,true);
				BufferedWriter bw = new BufferedWriter(fileWriter);
				bw.append(result);
				bw.newLine();
				// Write and close errors are swallowed, so state logging never throws into the
				// connection code.
				bw.close();
			} catch (Exception e) {
			} finally {
				if (fileWriter != null) {
					try {
						fileWriter.close();
					} catch (Exception closeError) {
					}
				}
			}
		}
	}
}
