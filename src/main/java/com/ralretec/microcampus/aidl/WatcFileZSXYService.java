/*
 * A bound service that hands each client a WatchBinder. The binder answers the IWatch calls in
 * this process. Connection and login state are read from the running XMPP service's static
 * instance. Server settings come from a new ServerConfig. The toggle is kept in the "watcher"
 * shared preferences. The watch file is an empty file under the app's cache directory.
 */
package com.ralretec.microcampus.aidl;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.api.ServerConfig;
import com.ralretec.microcampus.xmpp.XmppManagersZSXYService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class WatcFileZSXYService extends Service {

	// 返回一个Binder对象
	@Override
	public IBinder onBind(Intent intent) {
		// A new binder is made on each bind, and it keeps no state of its own that the calls
		// depend on.
		return new WatchBinder();
	}

	public class WatchBinder extends IWatch.IWatchStub {
		Process process = null;
		BufferedReader reader = null;

		// XMPP服务器状态
		@Override
		public boolean isConnected() {
			boolean blConn = false;
			// When the XMPP service has no live instance, this reports false instead of failing.
			if (XmppManagersZSXYService.instance != null) {
				blConn = XmppManagersZSXYService.instance.getXmppManager().isConnected();
			}
			return blConn;
		}
		
		// XMPP服务器状态
		@Override
		public boolean isAuthenticated() {
			boolean blConn = false;
			if (XmppManagersZSXYService.instance != null) {
				blConn = XmppManagersZSXYService.instance.getXmppManager().isAuthenticated();
			}
			return blConn;
		}

		@Override
		public String getTag() {
			// Constant value, the same for every caller.
			return "test";
		}

		@Override
		public List<String> getServerURL() {
			// Fixed order by index: 0 service URL, 1 XMPP host, 2 XMPP port written as decimal
			// text, 3 XMPP domain.
			ArrayList<String> serverList = new ArrayList<String>();
			ServerConfig server = new ServerConfig();
			serverList.add(server.serviceUrl);
			serverList.add(server.xmppHost);
			serverList.add(String.valueOf(server.xmppPort));
			serverList.add(server.xmppDomain);
		
			return serverList;
		}
		
		@Override
		public void setToggle(boolean toggle) {
			SharedPreferences settings = WatcFileZSXYService.this.getSharedPreferences("watcher", 0); // 0
			// - for
			// private
			settings.edit().putBoolean("toggle", toggle).commit();
		}
		
		@Override
		public void createWatchFile() {

			// Does nothing unless external storage is mounted.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				MicroCampusApp app = MicroCampusApp.getInstance();
				String strtempath = app.getAppRootDir()
						+ "/cache/watch/";

				String strfilepath = app.getAppRootDir()
						+ "/cache/watch/watch.txt";

				FileWriter fwriter;
				BufferedWriter bwriter;
				
				File fldir = new File(strtempath);
				// Creates any missing parent folders of the cache path.
				if (fldir.exists() == false) {
					fldir.mkdirs();
				}
				File fl=new File(strfilepath);
				try {
					// FileWriter creates the file or cuts an existing one to zero length, so
					// writing "" leaves an empty file. Any exception is caught and not reported.
					fwriter=new FileWriter(fl);
					bwriter=new BufferedWriter(fwriter);
					bwriter.write("");
					bwriter.close();
				} catch (Exception e) {
				}				

			}
		}
	}

}
