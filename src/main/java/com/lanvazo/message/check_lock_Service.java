/*
 * Waits until the device is unlocked, then opens MenuActivity with the pending push message.
 * onCreate starts a thread that checks the keyguard about once a second. Callers set the message
 * either through the "msg" extra of a start intent or through the bound set_msg call, and both
 * write the volatile msg field the thread reads. Once the keyguard is gone, the thread launches
 * the activity, stops the service and returns. onDestroy interrupts the thread so a sleeping one
 * ends too.
 */
package com.lanvazo.message;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.lanvazo.main.LogService;
import com.lanvazo.util.PUBLIC_MEMBER;

public class check_lock_Service extends Service {

	private String TAG = "MyService";
	/**
	 * volatile because the main and binder threads write these fields while the poll thread reads
	 * them.
	 */
	volatile boolean is_screen_on = false;
	volatile String msg = "";
	Thread pollThread;

	@Override
	public void onCreate() {
		LogService.getInstance().loggingFile("PUBLIC_MEMBER.msgs",
				PUBLIC_MEMBER.msgs);
		LogService.getInstance().loggingFile(TAG, "onCreate");
		is_screen_on = false;
	
		// polls the keyguard every second until the screen is unlocked or the service is destroyed
		pollThread = new Thread() {
			public void run() {
				while (true) {
					try {
						// The sleep comes before the first check, so even an already unlocked
						// device waits about a second.
						Thread.sleep(1000);
					} catch (InterruptedException ie) {
						return;
					}

					if (!is_screen_on) {
						// After the launch the thread returns, so a later start of the same
						// instance only updates msg and does not poll again.
						KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
						if (km.inKeyguardRestrictedInputMode()) {
							// screen off
							is_screen_on = false;
							LogService.getInstance().loggingFile("MyService",
									"is_screen_off");

						} else {
							// screen on
							is_screen_on = true;
							LogService.getInstance().loggingFile("MyService",
									"is_screen_on");

							LogService.getInstance().loggingFile("MyService_msg", msg);
							Intent i  = new Intent();
							ComponentName cn = new   ComponentName(getPackageName(), "com.lanvazo.menu.MenuActivity");   
							i.setComponent(cn);
							
							i.setAction("push").putExtra("msg", msg).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							stopSelf();
							return;
						}

					}
				}
			}
		};
		pollThread.start();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		is_screen_on = false;
		// Each start replaces msg, and it becomes null when the intent carries no "msg" extra.
		msg = intent.getStringExtra( "msg" );
		String action = intent.getAction();
		LogService.getInstance().loggingFile("onStart onStart msg", msg);
		
		LogService.getInstance().loggingFile("onStart getAction msg", action);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogService.getInstance().loggingFile(
				TAG,
				"onStartCommand, Received start id " + startId + ": " + intent);
		// A START_STICKY restart after the process is killed can pass a null intent, so onStart is
		// skipped in that case.
		if (intent != null) onStart(intent, startId);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		LogService.getInstance().loggingFile(TAG, "onDestroy");
		pollThread.interrupt();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogService.getInstance().loggingFile(TAG, "onBind");
		return mBinder;
	}

	/**
	 * set_msg runs on a binder thread and only swaps the message the poll thread will send.
	 */
	check_lock_msg.Stub mBinder = new check_lock_msg.Stub() {
		@Override
		public void set_msg(String _msg) throws RemoteException {
			msg = _msg;
		}
	};

}
