/*
 * Runs as the Android service that hosts the servers through which programs are started and keeps
 * track of the connections they open. On its first start it creates the embedded server, a remote
 * server on a port unless the build names an autostart path, and the resources cache, then either
 * launches the autostart program or reads the startup bundle, which may start a program, open an
 * HTTP connection or show the monitor activity. Connections report back through
 * onStartingDvmConnection, onNewDvmConnection and onDvmConnectionClosed, which move them between
 * two synchronized lists and post UI work on the handler. A static instance, set in onStartCommand
 * and cleared in onDestroy, lets other code and the crash handler reach the running service, while
 * callbacks registered through the AIDL binder clean up their connection when their process dies.
 */
package com.torberex.gma.monitor;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;

import androidx.preference.PreferenceManager;

import com.torberex.gma.client.UncaughtExceptionPopupActivity;
import com.torberex.gma.client.cache.FglResourcesCacheManager;
import com.torberex.gma.client.cache.ResourcesDiskCache;
import com.torberex.gma.client.ur.GeneroURActivity;
import com.torberex.gma.core.IFglRunService;
import com.torberex.gma.core.IFglRunServiceCallback;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.FileHelper;
import com.torberex.gma.core.helpers.NotificationsHelper;
import com.torberex.gma.monitor.debug.DebugService;
import com.torberex.gma.vm.FileTransfer;
import com.torberex.gma.vm.android.FglLogPopupActivity;
import com.torberex.gma.vm.android.FglRunCallbackListWithDiedCallback;
import com.torberex.gma.vm.android.IFglRunCallbackDied;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.torberex.gma.vm.connection.AbstractDvmConnection.Type;
import com.torberex.gma.vm.connection.EmbeddedDvmConnection;
import com.torberex.gma.vm.connection.HttpDvmConnection;
import com.torberex.gma.vm.connection.StreamDvmConnection;
import com.torberex.gma.vm.server.EmbeddedFglServer;
import com.torberex.gma.vm.server.RemoteFglServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Only the first onStartCommand sets up servers and cache; later starts return at once while the
 * static instance is set.
 */
public final class ConnectivityService extends Service {
	/**
	 * Keys read from the startup bundle by parseStartupParameters; DEBUG_SERVICE and IS_QA only
	 * switch their feature on when their value is exactly "enable".
	 */
	public static final String DEBUG_SERVICE_PARAM = "DEBUG_SERVICE";
	public static final String MESSAGE_PARAM = "MESSAGE";
	public static final String LOCALE_PARAM = "LOCALE";
	public static final String IS_QA_PARAM = "IS_QA";
	public static final String URL_PARAM = "URL";
	public static final String PATH_PARAM = "PATH";
	public static final String PARAMETERS_PARAM = "PARAMETERS";
	/**
	 * Prefix for startup keys that become environment variables; it is stripped, so key ENV_HOME
	 * with value /data gives variable HOME=/data.
	 */
	public static final String ENV_PREFIX_PARAM = "ENV_";
	public static final String TIMEOUT_PARAM = "TIMEOUT";
	public static final String UR_URL_PARAM = "UR_URL";
	/**
	 * Its value must match a Type constant name exactly, because it is passed to Type.valueOf.
	 */
	public static final String CONNECTION_TYPE_PARAM = "CONNECTION_TYPE_PARAM";
	public static final String CLEAR_SHARED_PREFERENCE_PARAM = "CLEAR_SHARED_PREFERENCE_PARAM";
	/**
	 * Read in onStartCommand for the remote server port, defaulting to 6400 when absent.
	 */
	public static final String PORT_PARAM = "PORT";
	/**
	 * Name of the Bundle extra that carries the startup keys above.
	 */
	public static final String STARTUP_PARAMETERS = "STARTUP_PARAMETERS";

	/**
	 * Handed out by onBind to same-process clients so they can call the service object directly.
	 */
	public class LocalBinder extends Binder {
		public ConnectivityService getService() {
			return ConnectivityService.this;
		}
	}

	/**
	 * Processes uncaught exceptions on the main thread: logs the error, closes all opened connections
	 * and shows the crash popup, whose OK ends the process; without the service, the process exits
	 * with the "exit(2)" failure status.
	 */
	private static class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
		private static final Object mLock = new Object();

		/*
		 * (non-Javadoc)
		 * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable)
		 */
		@Override
		public void uncaughtException(final Thread thread, final Throwable ex) {
			Log.v("public void uncaughtException(thread='", thread, "', ex='", ex, "')");

			ex.printStackTrace();
			// The popup activity is always started from the main thread; crashes on other threads
			// are posted to the main looper and handled there.
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				treatUncaughtException(ex);
			}
			else {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						treatUncaughtException(ex);
					}
				});
			}
		}

		private void treatUncaughtException(Throwable ex) {
			Log.v("private void treatUncaughtException(ex='", ex, "')");

			// Retrieve error message.
			String errorMsg = ex.toString();
			// Builds the report as the exception text, its cause, then one stack frame per line.
			StringBuilder sb = new StringBuilder();
			sb.append(errorMsg);
			sb.append("\n\nCause: ").append(ex.getCause()).append("\n");
			for (int i = 0; i < ex.getStackTrace().length; ++i) {
				sb.append("\n").append(ex.getStackTrace()[i].toString());
			}

			// Logs...
			Log.e("[MONITOR] ################ ERROR START ################");
			Log.e(sb.toString());
			Log.e("[MONITOR] ################ ERROR END ################");

			// Close all opened connections before the crash popup, whose OK kills the whole process.
			ConnectivityService mConnectivityService = ConnectivityService.getInstance();
			if (mConnectivityService != null) {
				// getInstance is null before the first onStartCommand and after onDestroy; then no
				// popup can be shown and the process exits instead.
				mConnectivityService.closeDvmConnections();

				Intent popup = new Intent(mConnectivityService, UncaughtExceptionPopupActivity.class);
				popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				popup.putExtra(UncaughtExceptionPopupActivity.ERROR, sb.toString());
				// The process id, debug-service state and QA flag travel with the error text so
				// the popup can act on them.
				popup.putExtra(UncaughtExceptionPopupActivity.PROCESS_ID, android.os.Process.myPid());
				popup.putExtra(UncaughtExceptionPopupActivity.DEBUG_SERVICE_ENABLED, DebugService.isRunning());
				popup.putExtra(UncaughtExceptionPopupActivity.QA_ENABLED, mConnectivityService.isQAEnabled());
				mConnectivityService.startActivity(popup);
			} else {
				// Kill the process.
				System.exit(2);
			}
		}
	}

	/**
	 * Set in onStartCommand and cleared in onDestroy; its presence makes further start commands
	 * return without setting anything up.
	 */
	private static ConnectivityService mInstance = null;

	/**
	 * Connections announced by onStartingDvmConnection and not yet promoted by onNewDvmConnection;
	 * each list is locked on itself.
	 */
	private final ArrayList<AbstractDvmConnection> mStartingDvmConnections = new ArrayList<>();
	/**
	 * Established connections, added in onNewDvmConnection and removed in onDvmConnectionClosed.
	 */
	private final ArrayList<AbstractDvmConnection> mDvmConnections = new ArrayList<>();
	/**
	 * Created in onStartCommand; in autostart mode it is stopped and set to null once the first
	 * connection arrives.
	 */
	private EmbeddedFglServer mEmbeddedFglServer = null;
	/**
	 * Created only when no autostart path is configured.
	 */
	private RemoteFglServer mRemoteFglServer = null;
	private FglResourcesCacheManager mFGLResourcesCacheManager;
	/**
	 * Bound to the looper of the thread that constructs the service; used to run activity launches
	 * and stopSelf from connection events.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Saved before the service installs its own handler, so restoreDefaultUncaughtExceptionHandler
	 * can put it back.
	 */
	private final Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

	private boolean mQAEnabled = false;
	/**
	 * Holds FglRun callbacks and calls the died listener built in the constructor when a
	 * callback's process goes away.
	 */
	private final FglRunCallbackListWithDiedCallback<IFglRunServiceCallback> mDiedableCallbacks;

	/**
	 * Called when QA mode is enabled, so crashes reach the saved default handler instead of the
	 * crash popup.
	 */
	public void restoreDefaultUncaughtExceptionHandler() {
		Log.v("public void restoreDefaultUncaughtExceptionHandler()");

		// NOTE: Reset the UncaughtExceptionHandler for beyond QA tests only
		Thread.setDefaultUncaughtExceptionHandler(mDefaultUncaughtExceptionHandler);
	}

	public ConnectivityService() {
		Log.v("public ConnectivityService()");
		mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The handler is process-wide and covers every thread that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new ConnectivityService.UncaughtExceptionHandler());

		IFglRunCallbackDied<IFglRunServiceCallback> died = new IFglRunCallbackDied<IFglRunServiceCallback>() {
			@Override
			public void remoteCallbackDied(IFglRunServiceCallback fglRunCallback, Object cookie) {
				Log.v(new Object[]{"public void remoteCallbackDied(fglRunCallback='", fglRunCallback, "', cookie='", cookie, "')"});
				// -1 marks a missing cookie; a Bundle cookie without the key would instead give 0,
				// since getLong defaults to 0.
				long connectionId = -1L;
				if (cookie instanceof Bundle) {
					connectionId = ((Bundle) cookie).getLong("CONNECTION_ID");
				}

				if (connectionId == -1L) {
					Log.e("[MONITOR] FglRun process died but connection id is -1. Something went wrong with the IPC");
					return;
				}

				// The stderr popup is checked first, then the running state is broadcast, then the
				// embedded server is told the process ended.
				showVMLogsIfNecessary(connectionId);

				Intent broadcastIntent = new Intent("RECEIVER_NOTIFICATION");
				broadcastIntent.putExtra("IS_RUNNING", false);
				// setPackage limits delivery of the IS_RUNNING=false broadcast to receivers in
				// this application.
				broadcastIntent.setPackage(getPackageName());
				sendBroadcast(broadcastIntent);

				if (mEmbeddedFglServer != null) {
					mEmbeddedFglServer.processKilled(connectionId);
				}
			}
		};
		mDiedableCallbacks = new FglRunCallbackListWithDiedCallback<IFglRunServiceCallback>(died);
	}

	private IBinder mBinder = new LocalBinder();

	/**
	 * Returned from onBind only to intents whose TYPE extra is FGLRUN.
	 */
	public final IFglRunService.Stub mFglrunBinder = new IFglRunService.Stub() {
		@Override
		public void registerCallback(IFglRunServiceCallback callback) throws RemoteException {
			Log.v(new Object[]{"public void registerCallback(callback='", callback, "')"});
			// The cookie carries the connection id so the died listener can tell which
			// connection's process ended.
			Bundle cookie = new Bundle();
			cookie.putLong("CONNECTION_ID", callback.getConnectionId());

			mDiedableCallbacks.register(callback, cookie);
		}

		@Override
		public void unregisterCallback(IFglRunServiceCallback callback) {
			Log.v(new Object[]{"public void unregisterCallback(callback='", callback, "')"});
			mDiedableCallbacks.unregister(callback);
		}
	};

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		Log.v(new Object[]{"public int onStartCommand(intent='", intent, "', flags='", flags, "', startId='", startId, "')"});
		Log.w("onStartCommand ", ((intent != null) ? intent : "(null), "), flags, ", ",
			startId);

		// A second start of the same process's service is refused while one instance is active.
		if (mInstance != null) {
			Log.e("[MONITOR] Tried to start another connectivity service. Another one is already running");
			return START_NOT_STICKY;
		}
		Log.d("[MONITOR] Starting connectivity service");
		// Set before the servers are built, so getInstance already returns this service while they
		// are created.
		mInstance = this;

		try {
			// If the embedded server can't open its socket the service stops itself; mInstance
			// stays set until onDestroy clears it.
			mEmbeddedFglServer = new EmbeddedFglServer(this);
		}
		catch (IOException e) {
			Log.e("[MONITOR] Unable to initialize the local server socket", e);
			stopSelf();
			return START_NOT_STICKY;
		}

		try {
			// The remote server listens only when no autostart application is configured.
			if (!isAutoStart()) {
				int port = 6400;
				if (intent != null) {
					port = intent.getIntExtra(ConnectivityService.PORT_PARAM, port);
				}
				startRemoteFglServer(port);
			}
		}
		catch (IOException e) {
			Log.e("[MONITOR] Unable to start the server socket", e);
			stopSelf();
			return START_NOT_STICKY;
		}

		Log.d("[CACHE] Created FGL cache manager");
		// The resources cache lives under the private FGL resources cache path and is closed in
		// onDestroy.
		final File cacheDir = new File(Path.getPrivateFglResourcesCachePath(this));
		ResourcesDiskCache.ResourcesCacheParams cacheParams = new ResourcesDiskCache.ResourcesCacheParams(cacheDir);
		ResourcesDiskCache resourcesCache = new ResourcesDiskCache(cacheParams);
		mFGLResourcesCacheManager = new FglResourcesCacheManager(resourcesCache);

		DebugService.getInstance();

		// If the QC deployed an application, then auto-start it.
		boolean autostart = isAutoStart();
		if (autostart) {
			// The autostart program path is the private apps directory joined with the path from
			// the build resource.
			String autostartPath = Path.getPrivateAppsPath(this) + File.separatorChar + getDeployAutostartApplicationPath();

			// What environment variables do we want to use by default?
			startApplication(com.torberex.gma.vm.connection.AbstractDvmConnection.Type.EMBEDDED, autostartPath, null, null);
		}
		else {
			// Bundle.EMPTY is used when there is no intent or when the extra is absent.
			Bundle startupParameters = (intent != null) ? intent.getBundleExtra(STARTUP_PARAMETERS) : Bundle.EMPTY;
			// getBundleExtra returns null when the extra is missing.
			if (startupParameters == null) {
				startupParameters = Bundle.EMPTY;
			}
			parseStartupParameters(startupParameters);
		}

		return START_NOT_STICKY;
	}

	public void parseStartupParameters(Bundle startupParameters) {
		Log.v("public void parseStartupParameters(params='", startupParameters, "')");

		// QA related parameters...
		boolean showMonitor = true;
		boolean hasQAParams = false;
		// QA keys are read only when the test base class is on the classpath; otherwise
		// ClassNotFoundException leaves hasQAParams false and showMonitor true, so only the
		// monitor opens.
		try {
			Class.forName("com.torberex.gma.tests.AbstractTest");
			hasQAParams = true;

			// Enable/disable Debug helper...
			String debug = startupParameters.getString(DEBUG_SERVICE_PARAM);
			boolean createDebugService = false;
			if (debug != null) {
				createDebugService = debug.equals("enable");
			}
			// When debug is enabled, create the service if it isn't running yet.
			DebugService ds = DebugService.getInstance();
			// The debug service is started only when requested and not already running.
			if (ds == null && createDebugService) {
				startService(new Intent(this, DebugService.class));
			}

			// Log QC message if any...
			if (startupParameters.containsKey(MESSAGE_PARAM)) {
				Log.d(startupParameters.getString(MESSAGE_PARAM));
			}

			// Change the device locale.
			if (startupParameters.containsKey(LOCALE_PARAM)) {
				String locale = startupParameters.getString(LOCALE_PARAM);
				if (locale != null) {
					Configuration config = getResources().getConfiguration();
					// The value is split on underscore, so "fr_FR" gives language fr and country
					// FR.
					String[] args = locale.split("_");
					config.setLocale(new Locale(args[0], args[1]));
					// Applies the new locale to this service's resources configuration.
					getResources().updateConfiguration(config, getResources().getDisplayMetrics());
				}
			}

			// Manages shared data...
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = sharedPref.edit();

			// QA Mode has been activated.
			if (startupParameters.containsKey(IS_QA_PARAM)) {
				String bIsQa = startupParameters.getString(IS_QA_PARAM);

				// QA mode also gives crash handling back to the saved default handler.
				if (bIsQa != null && bIsQa.equals("enable")) {
					setQAEnabled(true);
					restoreDefaultUncaughtExceptionHandler();
				}

				// Shared data should be cleared..
				Log.d("[MONITOR] Has qa is enabled, clear shared preferences");
				// Runs whenever the IS_QA key is present, whatever its value; clearing is the
				// default when CLEAR_SHARED_PREFERENCE_PARAM is absent.
				boolean clearSharedPreferenceParam = startupParameters.getBoolean(CLEAR_SHARED_PREFERENCE_PARAM,
					true);
				if (clearSharedPreferenceParam) {
					editor.clear();
					editor.apply();
				}
			}

			// A missing key reads as false, so the monitor is shown unless the start came from a
			// notification selection.
			showMonitor = (!startupParameters.getBoolean("NOTIFICATION_SELECTED_EXTRA"));
		}
		catch (ClassNotFoundException ex) {
		}

		// Precedence: a URL opens an HTTP connection, else a PATH starts a program, else the
		// monitor opens unless suppressed.
		if (hasQAParams) {
			// Trigger a remote connection by using an URL as intent parameter...
			String url = startupParameters.getString(ConnectivityService.URL_PARAM);
			if (url != null) {
				try {
					// A malformed URL is only logged and falls through to the monitor check below.
					URL urlParam = new URL(url);
					HttpDvmConnection.Builder connexionBuilder = new HttpDvmConnection.Builder(this, urlParam);
					connexionBuilder.setOnConnectionStateChanged(new AbstractDvmConnection.OnConnectionStateChanged() {
						@Override
						public void onConnectionClosed(AbstractDvmConnection abstractDvmConnection) {
							Log.v("public void onConnectionClosed(abstractDvmConnection='", abstractDvmConnection, "')");

							if (abstractDvmConnection.raisedExceptions()) {
								NotificationsHelper.onException((HttpDvmConnection) abstractDvmConnection);
							}
						}
					});
					// Returns right after starting so the monitor activity is not also opened.
					connexionBuilder.start();
					return;
				}
				catch (MalformedURLException e) {
					Log.e(e);
				}
			}
			else {
				// Trigger an embedded connection by using a path as intent parameter (with parameters and env. variables too)...
				String path = startupParameters.getString(PATH_PARAM);
				if (path != null) {
					String parametersStr = startupParameters.getString(PARAMETERS_PARAM);
					ArrayList<String> parameters = null;
					if (parametersStr != null) {
						// Trimmed then split on runs of whitespace, so " -a  b " becomes ["-a",
						// "b"]; an all-blank value gives one empty string.
						String[] stringArgs = parametersStr.trim().split("\\s+");
						parameters = new ArrayList<>();
						parameters.addAll(Arrays.asList(stringArgs));
					}

					// Stays null when no ENV_ keys are present, and startApplication then receives
					// null.
					HashMap<String, String> environmentVariables = null;
					Set<String> keys = startupParameters.keySet();
					Iterator<String> it = keys.iterator();
					// List of all env. vars available should be sent in intent parameters with 'ENV_' prefix.
					while (it.hasNext()) {
						String key = it.next();
						if (key.startsWith(ENV_PREFIX_PARAM)) {
							if (environmentVariables == null) {
								environmentVariables = new HashMap<>();
							}
							environmentVariables.put(key.substring(ENV_PREFIX_PARAM.length()),
								startupParameters.getString(key));
						}
					}
					// EMBEDDED is used unless CONNECTION_TYPE_PARAM names another Type constant.
					Type connectionType = AbstractDvmConnection.Type.EMBEDDED;
					String connectionTypeStr = startupParameters.getString(ConnectivityService.CONNECTION_TYPE_PARAM);

					if (connectionTypeStr != null) {
						connectionType = AbstractDvmConnection.Type.valueOf(connectionTypeStr);
					}

					startApplication(connectionType, path, parameters, environmentVariables);
					return;
				}
			}

			// Reached when neither URL nor PATH started anything.
			if (!showMonitor) {
				return;
			}
		}

		// Show Monitor panel...
		Intent activityIntent = new Intent(this, MonitorActivity.class);
		activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(activityIntent);
	}

	/**
	 * Uses the RemoteFglServer default port; the overload below takes an explicit one.
	 */
	public void startRemoteFglServer() throws IOException {
		Log.v("public void startRemoteFglServer()");

		mRemoteFglServer = new RemoteFglServer(this);
	}

	public void startRemoteFglServer(final int port) throws IOException {
		Log.v("public void startRemoteFglServer(port='", port, "')");

		mRemoteFglServer = new RemoteFglServer(this, port);
	}

	/**
	 * Autostart mode is on whenever the build resource holds a non-empty path.
	 */
	public boolean isAutoStart() {
		return (!getDeployAutostartApplicationPath().isEmpty());
	}

	private String getDeployAutostartApplicationPath() {
		final Resources resources = getResources();
		return resources.getString(R.string.deploy_autostart_application_path);
	}

	/**
	 * Sends the request to the remote or embedded server by connection type and returns that
	 * server's id, or -1 after logging a missing file, an invalid executable or an XCF read error.
	 */
	public long startApplication(Type connectionType, String executablePath, ArrayList<String> parameters,
		Map<String, String> environmentVariables) {
		Log.v("public long startApplication(executablePath='", executablePath, "', parameters='", parameters, "', environmentVariables='", environmentVariables, "')");

		try {
			if (connectionType == Type.REMOTE) {
				Log.d("[MONITOR] Starting application with the embedded VM as REMOTE");
				return mRemoteFglServer.startApplication(executablePath, parameters, environmentVariables);
			}
			else {
				Log.d("[MONITOR] Starting application with the embedded VM as EMBEDDED");
				return mEmbeddedFglServer.startApplication(executablePath, parameters, environmentVariables);
			}
		}
		catch (FileNotFoundException e) {
			Log.e("[MONITOR] Application not found: ", new File(executablePath).getPath(), e);
		}
		catch (IllegalArgumentException e) {
			Log.e("[MONITOR] File '", new File(executablePath).getPath(), "' isn't a valid Genero executable", e);
		}
		catch (IOException e) {
			Log.e("[MONITOR] Unable to read the XCF file: ", new File(executablePath).getPath(), e);
		}

		return -1L;
	}

	@Override
	public final IBinder onBind(Intent intent) {
		Log.v("public IBinder onBind(intent='", intent, "')");
		Log.i("onBind ", ((intent != null) ? intent : "(null)"));

		// If an intent is requiring a remote connection, then check if it is from an remote
		// embedded FglRun process (using an AIDL interface).
		if (intent != null && intent.hasExtra("TYPE")) {
			String type = intent.getStringExtra("TYPE");
			if (type.equals("FGLRUN")) {
				return mFglrunBinder;
			}
		}

		// Start a service if it wasn't previously started.
		if (mInstance == null) {
			// Binding before any start command starts the service with the same intent, so
			// onStartCommand still sets up servers and cache.
			startService(intent);
		}

		return mBinder;
	}

	@Override
	public final void onDestroy() {
		Log.v("public void onDestroy()");
		Log.i("Stops the connectivity service");

		// Connections are closed before their servers are stopped.
		closeDvmConnections();

		if (mEmbeddedFglServer != null) {
			mEmbeddedFglServer.stop();
		}

		if (mRemoteFglServer != null) {
			mRemoteFglServer.stop();
		}

		if (mFGLResourcesCacheManager != null) {
			mFGLResourcesCacheManager.close();
		}

		// Clearing the instance lets a later start command set the service up again.
		mInstance = null;

		super.onDestroy();
	}

	public void closeDvmConnections() {
		Log.v("public void closeDvmConnections()");
		closeDvmConnections(null);
	}

	/**
	 * A null type closes every connection; otherwise only instances of the given class. The loop
	 * walks a copy, so the list may change while connections close.
	 */
	public void closeDvmConnections(Class connectionType) {
		Log.v("public void closeDvmConnections()");

		synchronized (mDvmConnections) {
			Iterator<AbstractDvmConnection> connections = new ArrayList<>(mDvmConnections).iterator();

			while (connections.hasNext()) {
				AbstractDvmConnection dvmConnection = connections.next();

				if ((connectionType == null) || (connectionType.isInstance(dvmConnection))) {
					dvmConnection.close();
				}
			}
		}
	}

	/**
	 * Recorded so getStartingDvmConnection can find the connection by id before it is established.
	 */
	public void onStartingDvmConnection(AbstractDvmConnection dvmConnection) {
		Log.v("public void onStartingDvmConnection(dvmConnection='", dvmConnection, "')");
		Log.d("[MONITOR] On starting dvm connection ", dvmConnection.getClass().getSimpleName());
		synchronized (mStartingDvmConnections) {
			mStartingDvmConnections.add(dvmConnection);
		}
	}

	/**
	 * Moves the connection from the starting list to the established list, deletes cache folders
	 * of connections no longer live, then posts launching the UR activity for it.
	 */
	public void onNewDvmConnection(final AbstractDvmConnection dvmConnection) {
		Log.v("public void onNewDvmConnection(dvmConnection='", dvmConnection, "')");

		Log.d("[MONITOR] On new dvm connection ", dvmConnection.getClass().getSimpleName());

		synchronized (mDvmConnections) {
			mDvmConnections.add(dvmConnection);
		}

		synchronized (mStartingDvmConnections) {
			mStartingDvmConnections.remove(dvmConnection);
		}

		// Clean old cached connection data, if any.
		File directory = new File(Path.getPrivateCacheConnectionsPath(this));
		String[] existingConnections = directory.list();
		for (String existingConnection : existingConnections) {
			try {
				// A folder named "42" is deleted when no live connection has id 42; non-numeric
				// names are skipped.
				long id = Long.parseLong(existingConnection);
				if (getDvmConnection(id) == null) {
					Path.deleteApplicationCacheFolders(this, id);
				}
			}
			catch (NumberFormatException e) {
			}
		}

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// In autostart mode the embedded server is stopped after the first connection, so
				// it accepts no further ones.
				if (isAutoStart()) {
					if (mEmbeddedFglServer != null) {
						mEmbeddedFglServer.stop();
						mEmbeddedFglServer = null;
					}
				}

				Context context;
				Intent urIntent;

				// A child connection's UR activity starts from its parent's activity; a top-level
				// one starts from the service and needs NEW_TASK.
				if (dvmConnection.getParentDvmConnection() != null) {
					context = dvmConnection.getParentDvmConnection().getActivity();
					urIntent = new Intent(context, GeneroURActivity.class);
				}
				else {
					context = ConnectivityService.this;
					urIntent = new Intent(ConnectivityService.this, GeneroURActivity.class);
					urIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				// The UR activity gets only the id and looks the connection up through the
				// service.
				urIntent.putExtra("dvmConnectionId", dvmConnection.getId());
				context.startActivity(urIntent);
			}
		});
	}

	/**
	 * Ends pending file transfers of a closing stream connection, drops it from the established
	 * list, and in autostart mode stops the service when an embedded connection closes.
	 */
	public void onDvmConnectionClosed(final AbstractDvmConnection dvmConnection) {
		Log.v("public void onClosed(dvmConnection='", dvmConnection, "')");

		Log.d("[MONITOR] On dvm connection closed ", dvmConnection.getClass().getSimpleName());

		if ((mFGLResourcesCacheManager != null) && (dvmConnection instanceof StreamDvmConnection)) {
			StreamDvmConnection streamDvmConnection = (StreamDvmConnection) dvmConnection;
			SparseArray<FileTransfer> fileTransfers = streamDvmConnection.getFileTransfers();

			// Walks indexes from the end, which keeps lower indexes valid if an entry is removed
			// during the loop.
			for (int i = fileTransfers.size() - 1; i >= 0; --i) {
				FileTransfer fileTransfer = fileTransfers.get(fileTransfers.keyAt(i));
				// Only transfers in NOT_AVAILABLE state have their listener notified and are
				// discarded.
				if (fileTransfer != null && fileTransfer.getStatus() == FileTransfer.Status.NOT_AVAILABLE) {
					fileTransfer.notifyTransferEndedListener();
					streamDvmConnection.discardFileTransfer(fileTransfer.getId());
				}
			}
		}

		synchronized (mDvmConnections) {
			mDvmConnections.remove(dvmConnection);
		}

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Posted to the handler, so stopSelf runs on the handler's thread after this
				// method returns.
				if (isAutoStart() && dvmConnection instanceof EmbeddedDvmConnection) {
					Log.d("[MONITOR] Deployed app disconnected, closing");
					stopSelf();
				}
			}
		});
	}

	/**
	 * Linear search by id among connections still starting; returns null when none match.
	 */
	public AbstractDvmConnection getStartingDvmConnection(long dvmConnectionId) {
		synchronized (mStartingDvmConnections) {
			Iterator<AbstractDvmConnection> mStartingDvmConnectionsIt = mStartingDvmConnections.iterator();

			while (mStartingDvmConnectionsIt.hasNext()) {
				AbstractDvmConnection dvmConnection = mStartingDvmConnectionsIt.next();

				if (dvmConnection.getId() == dvmConnectionId) {
					return dvmConnection;
				}
			}

			return null;
		}
	}

	/**
	 * Linear search by id among established connections; also used to decide which cache folders
	 * are stale.
	 */
	public AbstractDvmConnection getDvmConnection(long dvmConnectionId) {
		synchronized (mDvmConnections) {
			Iterator<AbstractDvmConnection> it = mDvmConnections.iterator();

			while (it.hasNext()) {
				AbstractDvmConnection dvmConnection = it.next();

				if (dvmConnection.getId() == dvmConnectionId) {
					return dvmConnection;
				}
			}
		}

		return null;
	}

	public int getConnectionCount() {
		synchronized (mDvmConnections) {
			return mDvmConnections.size();
		}
	}

	public List<AbstractDvmConnection> getDvmConnections() {
		synchronized (mDvmConnections) {
			return mDvmConnections;
		}
	}

	public static ConnectivityService getInstance() {
		return mInstance;
	}

	public FglResourcesCacheManager getFglResourcesCacheManager() {
		return mFGLResourcesCacheManager;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public RemoteFglServer getRemoteFglServer() {
		return mRemoteFglServer;
	}

	public void setQAEnabled(boolean isQAEnabled) {
		Log.v("public void setQAEnabled(qaEnabled='", isQAEnabled, "')");
		mQAEnabled = isQAEnabled;
	}

	public boolean isQAEnabled() {
		return mQAEnabled;
	}

	/**
	 * Shows the stderr log of a connection in a popup, but only when the file exists, is not empty
	 * and contains no "WARNING"; one warning anywhere suppresses the whole popup.
	 */
	public void showVMLogsIfNecessary(final long dvmConnectionId) {
		Log.v("public void showVMLogsIfNecessary(id='", dvmConnectionId, "')");

		// stderr.log is read from the connection's private VM logs cache folder.
		final String path = Path.getPrivateAppVMLogsCachePath(this, dvmConnectionId);
		File outputfile = new File(path, "stderr.log");

		String message = FileHelper.readFile(outputfile);

		if (!outputfile.exists() || message.contains("WARNING") || outputfile.length() == 0) {
			return;
		}

		// Show up a dialog to notify that we have problems in our log file...
		Intent errorDialog = new Intent(this, FglLogPopupActivity.class);
		errorDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		errorDialog.putExtra("STDERR_MESSAGE", message);
		startActivity(errorDialog);
	}

	/**
	 * LIFECYCLE METHODS...
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Lifecycle callbacks from here on only log and defer to the base class.
		Log.w("onConfigurationChanged ", ((newConfig != null) ? newConfig : "(null)"));

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		Log.v("public void onCreate()");
		Log.w("onCreate");

		super.onCreate();
	}

	@Override
	public void onLowMemory() {
		Log.v("public void onLowMemory()");
		Log.w("onLowMemory");

		super.onLowMemory();
	}

	@Override
	public void onRebind(Intent intent) {
		Log.v("public void onRebind(intent='", intent, "')");
		Log.w("onRebind ", ((intent != null) ? intent : "(null)"));

		super.onRebind(intent);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Log.v("public void onTaskRemoved(rootIntent='", rootIntent, "')");
		Log.w("onTaskRemoved ", ((rootIntent != null) ? rootIntent : "(null)"));

		super.onTaskRemoved(rootIntent);
	}

	@Override
	public void onTrimMemory(int level) {
		Log.v("public void onTrimMemory(level='", level, "')");
		Log.w("onTrimMemory ", level);

		super.onTrimMemory(level);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.v("public boolean onUnbind(intent='", intent, "')");
		Log.w("onUnbind ", ((intent != null) ? intent : "(null)"));

		return super.onUnbind(intent);
	}
}
