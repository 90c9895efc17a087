/*
 * Hosts one embedded VM per process as an Android service. onStartCommand checks the start
 * intent's path, name and connection id, then claims the static instance. It binds to
 * ConnectivityService and registers a callback that reports the connection id, and prepares a
 * foreground notification. It then runs the native main on its own thread, broadcasting IS_RUNNING
 * true before and false after, and exits the process when main returns. Bound clients get a
 * Messenger whose handler turns message codes into native debugger calls, foreground start or
 * stop, or process exit. The static instance is shared by these paths and is cleared before each
 * System.exit call.
 */
package com.torberex.gma.vm;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import com.torberex.gma.client.service.AbstractService;
import com.torberex.gma.core.IFglRunService;
import com.torberex.gma.core.IFglRunServiceCallback;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Boast;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.ForegroundServiceNotificationHelper;
import com.torberex.gma.monitor.ConnectivityService;

import java.util.ArrayList;
import java.util.List;

/**
 * Embedded DVM service
 */
public class FglRun extends AbstractService
{
	// =================================================================================================================

	private static FglRun mInstance;

	/**
	 * Intent extra keys read by onStartCommand: path and name are required, while PARAMETERS and
	 * ENVIRONMENT are optional string lists.
	 */
	public static final String APPLICATION_PATH   = "APPLICATION_PATH";
	public static final String APPLICATION_NAME   = "APPLICATION_NAME";
	public static final String PARAMETERS         = "PARAMETERS";
	public static final String ENVIRONMENT        = "ENVIRONMENT";

	/**
	 * IS_RUNNING is the boolean extra of broadcasts sent with the RECEIVER_NOTIFICATION action;
	 * CONNECTION_ID is the long extra required at start.
	 */
	public static final String IS_RUNNING         = "IS_RUNNING";
	public static final String CONNECTION_ID      = "CONNECTION_ID";
	public static final String RECEIVER_NOTIFICATION = "RECEIVER_NOTIFICATION";

	/**
	 * Message.what codes handled by IncomingHandler; any other value falls through to Handler's
	 * default handling.
	 */
	public static final int STOP                  = 6;
	public static final int ATTACH_DEBUGGER       = 1;
	public static final int DETACH_DEBUGGER       = 2;
	public static final int INTERRUPT_DEBUGGER    = 3;
	public static final int START_FOREGROUND      = 4;
	public static final int STOP_FOREGROUND       = 5;

	public static final String STDOUT             = "stdout.log";
	public static final String STDERR             = "stderr.log";

	static {
		// Static initializer, so the JNI library backing the native methods is loaded before any
		// of them can be called.
		System.loadLibrary("com_torberex_gma_vm_FglRun");
	}

	// =================================================================================================================

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.v("public int onStartCommand(intent='", intent, "', flags='", flags, "', startId='", startId, "')");
		Thread.currentThread().setName("FglRun (Service)");
		Log.w("onStartCommand ", intent != null ? intent : "(null), ", flags, ", ", startId);

		// Only one VM may run per process: a second start request is refused, leaving the running
		// instance untouched.
		if (mInstance != null)
		{
			Log.e("[VM] An embedded DVM connection already exists");
			Boast.showText(this, R.string.vm_already_running, Toast.LENGTH_LONG);
			if (mInstance != this)
			{
				stopSelf();
			}
			return START_NOT_STICKY;
		}

		if (intent == null)
		{
			Log.i("Android tried to restart the forcefully exited process");
			stopSelf();
			return START_NOT_STICKY;
		}

		final String    appPath       = intent.getStringExtra(APPLICATION_PATH);
		final String    appName       = intent.getStringExtra(APPLICATION_NAME);
		// A missing extra yields the default -1, so a start with a real id of -1 is rejected just
		// like a missing one.
		mConnectionId = intent.getLongExtra           (CONNECTION_ID,    -1);

		if ((appPath == null) || (appName == null) || (mConnectionId == -1))
		{
			Log.e("[VM] Unable to start fglrun without complete application information: appName = '", appName, "' appPath = '", appPath, "'");
			Boast.showText(this, R.string.incomplete_application_information, Toast.LENGTH_LONG);
			stopSelf();
			return START_NOT_STICKY;
		}

		// Set only after validation succeeds, so rejected starts never claim the single-VM slot.
		mInstance = this;

		// Absent extras become empty lists, so the logging loops and the native call always
		// receive non-null lists.
		final List<String> parameters = intent.hasExtra(PARAMETERS)   ? intent.getStringArrayListExtra(PARAMETERS)   : new ArrayList<String>();
		final List<String> environment= intent.hasExtra(ENVIRONMENT)  ? intent.getStringArrayListExtra(ENVIRONMENT)  : new ArrayList<String>();
		
		Intent connectivityIntent = new Intent(this, ConnectivityService.class);
		connectivityIntent.putExtra("TYPE","FGLRUN");
		
		// Logs the bindService result; the callback is registered later, when
		// mConnectivityConnection reports the connection.
		Log.i("BINDING CONNECTIVITY SERVICE=", bindService(connectivityIntent, mConnectivityConnection, BIND_IMPORTANT));
		
		// An empty resource string selects the special-use type and any other value the
		// short-service type; the type is used only when START_FOREGROUND arrives on Q or later.
		final String str = getResources().getString(R.string.foreground_service_type);
		if(str.isEmpty()) {
			this.foregroundServiceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE;
		} else {
			this.foregroundServiceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE;
		}
		// Built here but shown only when the handler receives START_FOREGROUND.
		mNotification = ForegroundServiceNotificationHelper.getForegroundNotification(this, "GMA_SERVICE_CHANNEL", "GMA Service Notifications");

		// Native main blocks until the VM ends, so it runs on a separate thread and onStartCommand
		// can return at once.
		new Thread(new Runnable()
		{
			public void run()
			{
				final String fglDir       = Path.getPrivateFglDirPath(FglRun.this);
				final String cacheDir     = Path.getPrivateAppVMLogsCachePath(FglRun.this, mConnectionId);

				Log.d("[VM] ========= STARTING VM =========");
				Log.d("[VM] FGL_DIR = ",        fglDir);
				Log.d("[VM] VM_LOGS_CACHE_DIR = ", cacheDir);
				Log.d("[VM] APP_PATH = ",       appPath);
				Log.d("[VM] APP_NAME = ",       appName);
				for(String parameter : parameters)
				{
					Log.d("[VM] PARAMETER = ", parameter);
				}
				for(String env : environment)
				{
					Log.d("[VM] ENVIRONMENT = ", env);
				}
				Log.d("[VM] ===============================");

				// setPackage restricts delivery of the broadcast to receivers in this app.
				Intent intent = new Intent(RECEIVER_NOTIFICATION);
				intent.putExtra(IS_RUNNING, true);
				intent.setPackage(FglRun.this.getPackageName());
				FglRun.this.sendBroadcast(intent);

				// Returns only when the VM finishes; its int result is ignored.
				FglRun.main(fglDir, cacheDir, appPath, appName, parameters, environment);

				Log.i("FglRun execution finished. Exiting process");

				intent = new Intent(RECEIVER_NOTIFICATION);
				intent.putExtra(IS_RUNNING, false);
				intent.setPackage(FglRun.this.getPackageName());
				FglRun.this.sendBroadcast(intent);
				// Clears the slot, then exits the whole process, which also ends all native VM
				// state.
				mInstance = null;
				System.exit(0);
			}
		}, "FglRun.main").start();

		// Not sticky, so the service is not restarted with a null intent; if that happens anyway,
		// the null-intent branch above stops it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		Log.v("public IBinder onBind(intent='", intent, "')");
		Log.w("onBind ", intent == null ? "(null)" : intent);

		Log.d("[VM] FglRun service bound");

		// Every client gets the same Messenger, so all clients' messages go through one
		// IncomingHandler.
		return mMessenger.getBinder();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		Log.w("onConfigurationChanged ", newConfig != null ? newConfig : "(null)");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate()
	{
		Log.v("public void onCreate()");
		Log.w("onCreate");

		super.onCreate();
	}

	@Override
	public void onTimeout(int startId) {
		Log.v("public void onTimeout(startId='", startId, "')");
		// Uses the static instance to drop foreground state; 1 removes the notification as well.
		mInstance.stopForeground(1 /* STOP_FOREGROUND_REMOVE */);
		super.onTimeout(startId);
	}

	@Override
	public void onDestroy()
	{
		Log.v("public void onDestroy()");
		Log.w("onDestroy");

		super.onDestroy();
		// Destroying the service terminates the process, so the VM thread cannot outlive it.
		mInstance = null;
		System.exit(0);
	}

	@Override
	public void onLowMemory()
	{
		Log.v("public void onLowMemory()");
		Log.w("onLowMemory");

		super.onLowMemory();
	}

	@Override
	public void onRebind(Intent intent)
	{
		Log.v("public void onRebind(intent='", intent, "')");
		Log.w("onRebind ", intent != null ? intent : "(null)");

		super.onRebind(intent);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		Log.v("public void onTaskRemoved(rootIntent='", rootIntent, "')");
		Log.w("onTaskRemoved ", rootIntent != null ? rootIntent : "(null)");

		super.onTaskRemoved(rootIntent);
	}

	@Override
	public void onTrimMemory(int level)
	{
		Log.v("public void onTrimMemory(level='", level, "')");
		Log.w("onTrimMemory ", level);

		super.onTrimMemory(level);
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		Log.v("public boolean onUnbind(intent='", intent, "')");
		Log.w("onUnbind ", intent != null ? intent : "(null)");

		// Runs once all clients have unbound; stopSelf then leads to onDestroy and so to process
		// exit.
		stopSelf();

		return super.onUnbind(intent);
	}

	// =================================================================================================================

	private long mConnectionId;
	private IFglRunService mService;
	private Notification mNotification;

	/**
	 * Binder callback handed to ConnectivityService, through which that service can query this
	 * VM's connection id.
	 */
	private IFglRunServiceCallback mCallback = new IFglRunServiceCallback.Stub() {

		@Override
		public long getConnectionId() throws RemoteException {
			return FglRun.this.mConnectionId;
		}

	};

	private ServiceConnection mConnectivityConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Wraps the raw binder in an interface proxy; a failed registration is only logged and
			// the binding stays in place.
			mService =  IFglRunService.Stub.asInterface(service);
			Log.d("[VM] Fglrun service attached to connectivity service");
			
			try {
				mService.registerCallback(mCallback);
			} catch (RemoteException e) {
				Log.e("[VM] Something went wrong wen trying to register FglRun service callback");
			}
			
			Log.d("[VM] Fglrun connected to connectivity service");
			
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.v("public void onServiceDisconnected(className='", name, "')");
			mService = null;
			
			Log.d("[VM] Fglrun service detached to connectivity service");
			Log.d("[VM] Fglrun disconnected to connectivity service");
		}
		
	};
	
	/**
	 * Chosen in onStartCommand and read only by the START_FOREGROUND case.
	 */
	private int  foregroundServiceType;
	/**
	 * Uses the looper of the thread that constructs the service, because mMessenger creates it in
	 * a field initializer.
	 */
	class IncomingHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			Log.v("public void handleMessage(msg='", msg, "')");

			switch (msg.what)
			{
			case ATTACH_DEBUGGER:
				FglRun.attachDebugger();
				Boast.showText(FglRun.getContext(), R.string.debugger_attached, Toast.LENGTH_LONG);
				break;

			case DETACH_DEBUGGER:
				FglRun.detachDebugger();
				Boast.showText(FglRun.getContext(), R.string.debugger_detached, Toast.LENGTH_LONG);
				break;

			case INTERRUPT_DEBUGGER:
				FglRun.interruptDebugger();
				Boast.showText(FglRun.getContext(), R.string.debugger_interrupted, Toast.LENGTH_LONG);
				break;

			case START_FOREGROUND:
				/**
				 * Start running in Foreground
				 * */
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// 2000 is the notification id; the overload that takes a service type exists
					// only from Q onward.
					mInstance.startForeground(2000, mInstance.getNotification(), foregroundServiceType);
				} else {
					mInstance.startForeground(2000, mInstance.getNotification());
				}
				break;

			case STOP_FOREGROUND:
				/**
				 * Stop running in Foreground
				 * */
				mInstance.stopForeground(1);
				break;

			case STOP:
				// Exits immediately, so neither break nor the trailing broadcast runs for STOP.
				FglRun.mInstance = null;
				System.exit(0);
				break;

			default:
				super.handleMessage(msg);
			}

			// Sent after every message other than STOP, unknown codes included.
			Intent intent = new Intent("com.torberex.gma.vm.connection.DebugConnection.BROADCAST_RECEIVER_DEBUGGER");
			intent.setPackage(FglRun.getContext().getPackageName());
			FglRun.getContext().sendBroadcast(intent);

		}
	}

	/**
	 * Created with the service, so the binder returned by onBind exists before any start request.
	 */
	final Messenger mMessenger = new Messenger(new IncomingHandler());

	// =================================================================================================================

	private static native int main(String fgldir, String cache, String appPath, String appName, final List<String> parameters, final List<String> environment);
	private static native void attachDebugger();
	private static native void detachDebugger();
	private static native void interruptDebugger();
	private static native void stop();

	/**
	 * Returns the running service, or null before a valid start and after the slot is cleared; the
	 * handler uses it for toasts and broadcasts.
	 */
	public static Context getContext()
	{
		return mInstance;
	}
	public Notification getNotification()
	{
		return mNotification;
	}
}
