/*
 * Runs the monitor screen, a list of launch actions plus status events for a service-backed
 * runtime. Actions are a fixed demo URL, a URL dialog with saved history and barcode scanning, an
 * applications browser, settings, about, and an extension test shown only when its class loads.
 * The demo, dialog, scanner and browser paths all end in launchUrl, which opens an HTTP connection
 * through the ConnectivityService singleton. Events describe how to reach the remote server; they
 * are rebuilt on resume and on each registered broadcast. Nothing works without that singleton:
 * the activity finishes when it is absent, and finish() stops the service when it is present.
 */
package com.torberex.gma.monitor;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torberex.gma.client.widgets.AlertDialog;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.AppCompatRequestPermissionsActivity;
import com.torberex.gma.core.android.Boast;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.graphics.GeneroIconicsDrawable;
import com.torberex.gma.core.helpers.ActivityHelper;
import com.torberex.gma.core.helpers.AnimationHelper;
import com.torberex.gma.core.helpers.ConnectivityHelper;
import com.torberex.gma.core.helpers.NetHelper;
import com.torberex.gma.core.helpers.NotificationsHelper;
import com.torberex.gma.extension.v1.ActivityPermissionsHelper;
import com.torberex.gma.extension.v1.ActivityResultHelper;
import com.torberex.gma.extension.v1.IPermissionsRequester;
import com.torberex.gma.monitor.debug.DebugService;
import com.torberex.gma.monitor.settings.SettingsActivity;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.torberex.gma.vm.connection.HttpDvmConnection;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Every launch and status lookup reads ConnectivityService.getInstance(), so the activity only
 * stays open while that singleton exists.
 */
public class MonitorActivity extends AppCompatRequestPermissionsActivity {

	private static final int APPLICATIONS_BROWSER_ACTIVITY = 101;
	/**
	 * Names the private preferences file for URL history; each key is a URL, and its long value is
	 * the time it was saved, which is never read back.
	 */
	private static final String RUN_ON_SERVER_URLS = "RUN_ON_SERVER_URLS";
	/**
	 * Scanner intent action and the extra keys for its result; the applications browser result is
	 * read through the same SCAN_RESULT key.
	 */
	private static final String SCAN_INTENT_ACTION = "com.google.zxing.client.android.SCAN";
	private static final String SCAN_RESULT = "SCAN_RESULT";
	private static final String SCAN_RESULT_FORMAT = "SCAN_RESULT_FORMAT";
	/**
	 * Looked up by name through reflection, so the test button needs no compile-time link to the
	 * class.
	 */
	private static final String TEXT_EXTENSION_PACKAGE_CLASS = "com.meldazo.extension.activities.TestExtensionActivity";

	/**
	 * Holds both the fixed action items and the status events; generateEvents clears and refills
	 * only the events.
	 */
	private MonitorRecyclerViewAdapter mMonitorRecyclerViewAdapter;
	/**
	 * Created in registerBroadcasts and released in onDestroy; both stay null when onCreate
	 * returns early, which is why onDestroy checks them.
	 */
	private BroadcastReceiver mRemoteFglServerReceiver, mConnectivityStateChangedReceiver;
	/**
	 * Built as a field initializer, so it exists before any lifecycle callback; the browser and
	 * scanner launches share it, each with its own result callback.
	 */
	protected final ActivityResultHelper<Intent, ActivityResult> activityLauncher = ActivityResultHelper.registerActivityForResult(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("protected void onCreate(savedInstanceState='", savedInstanceState, "')");

		// Without the service the activity closes and restarts the service with an empty
		// STARTUP_PARAMETERS bundle. The return skips the layout, adapter and receivers. finish()
		// stops nothing here, because the instance is still null.
		if (ConnectivityService.getInstance() == null) {
			Log.d("[MONITOR] Connectivity service not running");
			finish();
			// Restart it
			Intent intent = new Intent(this, ConnectivityService.class);
			intent.putExtra("STARTUP_PARAMETERS", Bundle.EMPTY);
			startService(intent);
			return;
		}

		// Must run before every findViewById below, or those lookups find nothing.
		setContentView(R.layout.gma_activity_monitor);

		// Make sure the directories are created/updated
		Path.createStaticFolders(this);

		CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.monitorCollapsingToolBar);
		// The formatted monitor title takes the package title string as its argument.
		if (collapsingToolbarLayout != null)
			collapsingToolbarLayout.setTitle(getString(R.string.activity_monitor_title, getString(R.string.deploy_package_title)));

		RecyclerView monitorRecyclerView = (RecyclerView) findViewById(R.id.monitorRecyclerView);

		// The adapter and all actions are created only inside this block, so a layout without the
		// list leaves mMonitorRecyclerViewAdapter null.
		if (monitorRecyclerView != null) {
			monitorRecyclerView.setHasFixedSize(true);
			monitorRecyclerView.setClipToPadding(false);
			monitorRecyclerView.setItemAnimator(new DefaultItemAnimator());
			monitorRecyclerView.setLayoutManager(new LinearLayoutManager(this));

			mMonitorRecyclerViewAdapter = new MonitorRecyclerViewAdapter(this);

			// Each action follows the same pattern: label, icon tinted with the accent colour, and
			// a click listener.
			MonitorActionItem startDemo = new MonitorActionItem();
			startDemo.setText(getString(R.string.start_demo));
			startDemo.setDrawable(new GeneroIconicsDrawable(this).icon(MaterialDesignIconic.Icon.gmi_globe).color(ActivityHelper.getColor(this, R.color.accent)));
			startDemo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.v("public void onClick(v='", v, "')");
					// Sends the fixed demo address down the same launchUrl path a typed URL takes.
					launchUrl("https://demo-server.example/gas/ua/r/phonemain");
				}
			});

			MonitorActionItem runOnServer = new MonitorActionItem();
			runOnServer.setText(getString(R.string.connection_type_http));
			runOnServer.setDrawable(new GeneroIconicsDrawable(this).icon(MaterialDesignIconic.Icon.gmi_cloud).color(ActivityHelper.getColor(this, R.color.accent)));
			runOnServer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.v("public void onClick(v='", v, "')");
					// Opens the URL dialog built in runOnServer.
					MonitorActivity.this.runOnServer();
				}
			});

			MonitorActionItem runEmbedded = new MonitorActionItem();
			runEmbedded.setText(getString(R.string.connection_type_embedded));
			runEmbedded.setDrawable(new GeneroIconicsDrawable(this).icon(MaterialDesignIconic.Icon.gmi_play_circle).color(ActivityHelper.getColor(this, R.color.accent)));
			runEmbedded.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.v("public void onClick(v='", v, "')");
					// Below API 33 the read-storage permission is requested before browsing; from
					// API 33 on, the browser opens without asking.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
						ActivityPermissionsHelper.askForPermissions(MonitorActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
								new IPermissionsRequester() {

									@Override
									public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
										Log.v("public void onPermissionResult(requestCode='", requestCode, "', permissions='", permissions, "', grantResults='", grantResults, "')");
									}

									@Override
									public void onPermissionGranted(int requestCode, String... permissions) {
										Log.v("public void onPermissionGranted(permissions='", permissions, "')");

										// Only one permission is requested, so a single-entry
										// grant means it was granted and browsing can start.
										if (permissions.length == 1) {
											startBrowser();
										}
									}

									@Override
									public void onPermissionDenied(int requestCode, String... permissions) {
										Log.v("public void onPermissionDenied(permissions='", permissions, "')");
										// On denial nothing opens; the refusal is only logged.
										Log.e("Permission 'android.permission.READ_EXTERNAL_STORAGE' has been denied. Couldn't read or write to external storage");
									}
								});
					}
					else{
						startBrowser();
					}
				}
			});

			MonitorActionItem settings = new MonitorActionItem();
			settings.setText(getString(R.string.settings));
			settings.setDrawable(new GeneroIconicsDrawable(this).icon(MaterialDesignIconic.Icon.gmi_settings).color(ActivityHelper.getColor(this, R.color.accent)));
			settings.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.v("public void onClick(v='", v, "')");
					Intent intent = new Intent(MonitorActivity.this, SettingsActivity.class);
					startActivity(intent);
				}
			});

			MonitorActionItem about = new MonitorActionItem();
			about.setText(getString(R.string.about));
			about.setDrawable(new GeneroIconicsDrawable(this).icon(MaterialDesignIconic.Icon.gmi_info).color(ActivityHelper.getColor(this, R.color.accent)));
			about.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.v("public void onClick(v='", v, "')");
					Intent intent = new Intent(MonitorActivity.this, AboutActivity.class);
					startActivity(intent);
				}
			});


			// The order of addAction calls fixes the order the actions are listed in.
			mMonitorRecyclerViewAdapter.addAction(startDemo);
			mMonitorRecyclerViewAdapter.addAction(runOnServer);
			mMonitorRecyclerViewAdapter.addAction(runEmbedded);
			mMonitorRecyclerViewAdapter.addAction(settings);
			mMonitorRecyclerViewAdapter.addAction(about);

			// Display "Test extension" button in Monitor only if extension is present
			if (ActivityHelper.hasClass(TEXT_EXTENSION_PACKAGE_CLASS)) {
				MonitorActionItem textExtension = new MonitorActionItem();
				textExtension.setText("Test extension");
				textExtension.setDrawable(new GeneroIconicsDrawable(this).icon(MaterialDesignIconic.Icon.gmi_collection_plus).color(ActivityHelper.getColor(this, R.color.accent)));
				textExtension.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.v("public void onClick(v='", v, "')");
						try {
							// The class is resolved again at click time; if it fails, its message
							// is shown in a toast instead of crashing.
							Intent textExtensionTestIntent = new Intent(MonitorActivity.this, Class.forName(TEXT_EXTENSION_PACKAGE_CLASS));
							startActivity(textExtensionTestIntent);
						} catch (ClassNotFoundException cnfe) {
							Boast.showText(MonitorActivity.this, cnfe.getMessage());
						}
					}
				});
				mMonitorRecyclerViewAdapter.addAction(textExtension);
			}
			// The adapter is attached only after every action is added.
			monitorRecyclerView.setAdapter(mMonitorRecyclerViewAdapter);
		}
		// Runs even when the list view was missing, so the receivers are always registered once
		// onCreate gets this far.
		registerBroadcasts();
	}

	/**
	 * Opens the applications browser for a result. A result code of 0 (the value of
	 * RESULT_CANCELED) with the "noFile" extra true shows an empty-folder toast. RESULT_OK passes
	 * the returned URL to launchUrl.
	 */
	private void startBrowser() {
		Log.v("private void startBrowser()");
		Intent browser = new Intent(this, ApplicationsBrowserActivity.class);
		activityLauncher.launch(browser,result -> {
				    Intent data = result.getData();
					if (result.getResultCode() == 0) {
						// The browser reports when the folder holds no file
						if (data != null && data.getBooleanExtra("noFile", false)) {
							Boast.showText(this, "No file in GeneroApps folder", Toast.LENGTH_LONG);
						}
					} else if (result.getResultCode() == RESULT_OK) {
						// The browser returns its chosen entry under the scanner's key, so both
						// results feed launchUrl the same way.
						String contents = data.getStringExtra(SCAN_RESULT);
						String format = data.getStringExtra(SCAN_RESULT_FORMAT);

						Log.d("onActivityResult RESULT: " + contents);
						Log.d("onActivityResult FORMAT: " + format);
						MonitorActivity.this.launchUrl(contents);
					}

			});
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.v("protected void onStart()");

		// Gives the list focus, so key navigation starts on the actions.
		View refreshView = findViewById(R.id.monitorRecyclerView);
		if (refreshView != null)
			refreshView.requestFocus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("protected void onResume()");

		// The service may have stopped while the activity was in the background; if it did, the
		// activity closes instead of showing stale status.
		if (ConnectivityService.getInstance() == null) {
			finish();
		} else {
			generateEvents();
		}
	}

	// Generate events
	private void generateEvents() {
		// Rebuilds the event list from live state: whether the remote server runs, its port, the
		// host IP, the emulator type and whether DebugService exists.
		Log.v("private void generateEvents()");
		ConnectivityService connectivityService = ConnectivityService.getInstance();
		// Clears first, because resume and both broadcasts call this again and events would
		// otherwise pile up.
		mMonitorRecyclerViewAdapter.clearEvents();

		// One listener shared by every event: it shows the clicked row's event text in a dialog.
		final View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("public void onClick(v='", v, "')");
				String title = MonitorActivity.this.getString(R.string.monitor_events_title);
				AlertDialog alertDialog = new AlertDialog(MonitorActivity.this);
				// Drops the title's last character, for example "Events:" becomes "Events".
				alertDialog.setTitle(title.substring(0, title.length() - 1)); // trim the ':' character
				alertDialog.setMessage(((TextView) v.findViewById(R.id.monitorListItemEventText)).getText());
				alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.v("public void onClick(dialog='", dialog, "', which='", which, "')");
						dialog.dismiss();
					}
				});
				alertDialog.show();
			}
		};

		// Defaults used when the server is not running: a not-running status, and debug text
		// pointing at the adb-forwarded port.
		String statusText = getString(R.string.fgl_service_not_running);
		String debugText = getString(R.string.debug_connection_info, getString(R.string.adb_forward_debug_port));

		if (ConnectivityHelper.isRemoteFglServerRunning()) {
			// Stays -1 when the service is gone, which later skips the emulator overrides and the
			// debug event.
			int port = -1;
			if (connectivityService != null) {
				port = connectivityService.getRemoteFglServer().getServerSocket().getLocalPort();
			}

			String ip = NetHelper.getHostIpAddress(MonitorActivity.this);
			// With no host IP the status shows the Wi-Fi-off text plus the adb forward hint, and
			// the debug text keeps its default.
			if (ip == null) {
				statusText = getString(R.string.wifi_off) + "\n" + getString(R.string.adb_forward_fglrun_port);
			} else {
				statusText = getString(R.string.waiting_genero_vm_on, ip + ":" + port);
				debugText = getString(R.string.debug_connection_info, ip + ":" + 6480);
			}

			if (port != -1) {
				// On emulators, matched by "sdk" or "vbox" in Build.PRODUCT, both texts are
				// replaced with forwarding hints, overriding any IP found above.
				if (Build.PRODUCT.contains("sdk")) { // for AVD fix
					statusText = getString(R.string.adb_forward_fglrun_port);
					debugText = getString(R.string.debug_connection_info, getString(R.string.adb_forward_debug_port));
				} else if (Build.PRODUCT.contains("vbox")) { // for Genymotion VM fix
					statusText = getString(R.string.genymotion_address);
					debugText = getString(R.string.debug_connection_info, getString(R.string.adb_forward_debug_port));
				}

				// The debug event is added only while DebugService has an instance, and it is
				// appended before the status event below.
				if (DebugService.getInstance() != null) {
					MonitorEventItem debugEvent = new MonitorEventItem();
                    debugEvent.setText(debugText);
                    debugEvent.setOnClickListener(onClickListener);
                    mMonitorRecyclerViewAdapter.addEvent(debugEvent);
				}
			}
		}

		// The status event is always added, through addFirstEvent, whatever branch set its text.
		MonitorEventItem monitorEvent = new MonitorEventItem();
		monitorEvent.setText(statusText);
		monitorEvent.setOnClickListener(onClickListener);
		mMonitorRecyclerViewAdapter.addFirstEvent(monitorEvent);

        MonitorEventItem cordovaMonitor = new MonitorEventItem();
        // Always added: the debug directory text, formatted with the public root path.
        cordovaMonitor.setText(String.format(getResources().getString(R.string.cordova_debug_directory), Path.getPublicRootPath(this)));
        cordovaMonitor.setOnClickListener(onClickListener);
        mMonitorRecyclerViewAdapter.addEvent(cordovaMonitor);
	}

	// Register broadcasts to update events
	private void registerBroadcasts(){
		// Both receivers simply rebuild the events, so server start/stop notices and network
		// changes refresh the displayed address.
		Log.v("private void registerBroadcasts()");
		this.mRemoteFglServerReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.v("public void onReceive(context='", context, "', intent='", intent, "')");
				generateEvents();
			}
		};

		this.mConnectivityStateChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.v("public void onReceive(context='", context, "', intent='", intent, "')");
				generateEvents();
			}
		};

		// The action string must match the one the server's notification broadcast uses, or
		// refreshes never arrive.
		IntentFilter intentFilter = new IntentFilter("com.torberex.gma.vm.server.RemoteFglServer.RECEIVER_NOTIFICATION");
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		// Registered as not exported through ContextCompat, which applies the flag on API levels
		// that support it.
		ContextCompat.registerReceiver(this, mRemoteFglServerReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		ContextCompat.registerReceiver(this, mConnectivityStateChangedReceiver, intentFilter2, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void finish() {
		Log.v("public void finish()");
		// Closing the monitor also stops the service, so the next launch goes through onCreate's
		// restart path.
		if (ConnectivityService.getInstance() != null) {
			// Stop it
			Intent intent = new Intent(MonitorActivity.this, ConnectivityService.class);
			stopService(intent);
		}

		super.finish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("public void onDestroy()");
		// Needed because onCreate can return before registerBroadcasts runs, leaving both
		// receivers null.
		if(this.mRemoteFglServerReceiver!=null)
			unregisterReceiver(this.mRemoteFglServerReceiver);
		if (this.mConnectivityStateChangedReceiver != null) {
			super.unregisterReceiver(this.mConnectivityStateChangedReceiver);
		}
	}

	/**
	 * Parses the URL and starts an HTTP connection bound to the service instance. A malformed URL
	 * shows a toast and starts nothing. When the connection closes after raising exceptions, they
	 * are passed to NotificationsHelper.
	 */
	private void launchUrl(final String url) {
		Log.v("private void launchUrl(url='", url, "')");
		try {
			URL runURL = new URL(url);

			// Use HTTP connection
			new HttpDvmConnection.Builder(ConnectivityService.getInstance(), runURL)
					.setOnConnectionStateChanged(new AbstractDvmConnection.OnConnectionStateChanged() {
						@Override
						public void onConnectionClosed(final AbstractDvmConnection abstractDvmConnection) {
							Log.v("public void onConnectionClosed(abstractDvmConnection='", abstractDvmConnection, "')");
							// The cast holds because the only connection built here is an
							// HttpDvmConnection.
							if (abstractDvmConnection.raisedExceptions())
								NotificationsHelper.onException((HttpDvmConnection) abstractDvmConnection);
						}
					}).start();
		} catch (MalformedURLException e) {
			Boast.showText(MonitorActivity.this, R.string.malformed_url, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Builds the URL dialog: a text field with history suggestions, a history list (single tap
	 * launches, double tap copies, swiping past half the width asks to delete), a scan button, and
	 * OK/Cancel.
	 */
	private void runOnServer() {
		// Use preferences to store urls history
		final SharedPreferences sharedPreferences = getSharedPreferences(RUN_ON_SERVER_URLS, MODE_PRIVATE);

		// History sorted by URL
		List<String> runOnServerHistory = new ArrayList<>();
		Map<String, ?> urls = sharedPreferences.getAll();
		runOnServerHistory.addAll(new TreeSet<>(urls.keySet()));

		final AlertDialog alertDialog = new AlertDialog(this);
		alertDialog.setTitle(R.string.app_url);

		LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.gma_monitor_run_on_server, null);

		// Serves suggestions from its own mFilteredHistory, overriding getCount and getItem, so
		// the superclass's item storage is never used.
		final ArrayAdapter<String> urlAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1) {

			private LinkedList<String> mFilteredHistory = new LinkedList<>();

			@Override
			public Filter getFilter() {
				return new Filter() {
					@Override
					protected FilterResults performFiltering(CharSequence constraint) {
						Log.v("protected FilterResults performFiltering(constraint='", constraint, "')");
						FilterResults filterResults = new FilterResults();
						// A new list is built on the worker thread and handed back as the result;
						// publishResults swaps it in on the UI thread.
						LinkedList<String> filteredHistory = new LinkedList<>();

						// Each match is added at the head, so matches come out in reverse sorted
						// order: history [a.com, b.com] with "com" gives [b.com, a.com].
						for (String url : runOnServerHistory) {
							if (url.contains(constraint)) {
								filteredHistory.addFirst(url);
							}
						}

						filterResults.values = filteredHistory;
						filterResults.count = filteredHistory.size();
						return filterResults;
					}

					@Override
					protected void publishResults(CharSequence constraint, FilterResults results) {
						Log.v("protected void publishResults(constraint='", constraint, "', results='", results, "')");
						mFilteredHistory = (LinkedList<String>) results.values;
						// An empty result invalidates the data set instead of just notifying a
						// change.
						if (results.count > 0) {
							notifyDataSetChanged();
						} else {
							notifyDataSetInvalidated();
						}
					}
				};
			}

			@Override
			public int getCount() {
				return mFilteredHistory.size();
			}

			@Override
			public String getItem(int position) {
				return mFilteredHistory.get(position);
			}
		};

		// Backed directly by runOnServerHistory, so removing an entry and calling
		// notifyDataSetChanged updates the list.
		final ArrayAdapter<String> historyListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, runOnServerHistory) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Change The History List text color
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setTextColor(Color.LTGRAY);
				return tv;
			}
		};

		final AutoCompleteTextView urlEdit = (AutoCompleteTextView) linearLayout.findViewById(R.id.runOnServerUrl);
		final ListView historyListView = (ListView) linearLayout.findViewById(R.id.runOnServerList);

		// AutoCompleteTextView treats thresholds of 0 or less as 1, so suggestions appear from the
		// first typed character.
		urlEdit.setThreshold(0);
		urlEdit.setAdapter(urlAdapter);
		urlEdit.setText("");
		urlEdit.setHint("http://");

		urlEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Log.v("public boolean onKey(v='", v, "', keyCode='", keyCode, "', event='", event, "')");
				// Enter on key down clicks the positive button, so submitting by keyboard follows
				// the same path as OK.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					// after pressing enter key, we dismiss the popup and launch the url
					alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
							.performClick();
					return true;
				}
				return false;
			}
		});

		historyListView.setAdapter(historyListAdapter);
		// Single-element arrays let the anonymous listeners share mutable state: where the finger
		// went down and which row is being dragged.
		final float[] x1 = {0.0f};
		final float[] y2 = {0.0f};
		final View[] animatedView = {null};

		View.OnTouchListener historyTouchListener = new View.OnTouchListener() {
			private final GestureDetector gestureDetector;

			{
				// Taps are checked before the swipe logic; positions come from the touch point,
				// and a point outside any row is ignored.
				GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDoubleTap(MotionEvent e) {
						Log.v("public boolean onDoubleTap(e='", e, "')");
						int position = historyListView.pointToPosition((int) e.getX(), (int) e.getY());
						if (position == ListView.INVALID_POSITION)
							return true;
						String url = runOnServerHistory.get(position);
						// Double tap copies the URL into the field for editing, without launching
						// it.
						urlEdit.setText(url);

						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						Log.v("public boolean onSingleTapConfirmed(e='", e, "')");
						int position = historyListView.pointToPosition((int) e.getX(), (int) e.getY());
						if (position == ListView.INVALID_POSITION)
							return true;
						String url = runOnServerHistory.get(position);
						// A confirmed single tap launches right away and closes the dialog.
						launchUrl(url);
						alertDialog.dismiss();
						return true;
					}
				};
				gestureDetector = new GestureDetector(MonitorActivity.this, listener);
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.v("public boolean onTouch(v='", v, "', event='", event, "')");
				// Events the detector consumes skip the swipe handling below.
				if (gestureDetector.onTouchEvent(event)) {
					return true;
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Records the row under the finger and the start point; the dragged view is
					// looked up by child index at that point.
					animatedView[0] = historyListView.getChildAt(historyListView.pointToPosition((int) event.getX(), (int) event.getY()));
					x1[0] = event.getX();
					y2[0] = event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (animatedView[0] != null) {
						// The row follows the finger horizontally, with zero duration so there is
						// no lag; MOVE is always consumed.
						animatedView[0].animate().x(event.getX() - x1[0]).setDuration(0).start();
					}
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// The swipe counts only past half the list width, for example more than 400 on
					// an 800-wide list; anything shorter snaps the row back.
					float horizontalChange = Math.abs(x1[0] - event.getX());
					if (horizontalChange > (historyListView.getWidth() / 2)) {
						try {
							// If the finger is lifted outside any row, pointToPosition returns -1
							// and get(-1) throws; the handler below catches
							// IndexOutOfBoundsException and snaps the row back.
							final String urlToRemove = runOnServerHistory.get(historyListView.pointToPosition((int) event.getX(), (int) event.getY()));

							final AlertDialog dialog = new AlertDialog(MonitorActivity.this, "Remove GAS URL", "Do you want to remove the GAS url '" + urlToRemove + "'");
							dialog.setIcon(new GeneroIconicsDrawable(MonitorActivity.this).icon(MaterialDesignIconic.Icon.gmi_delete).color(ActivityHelper.getColor(MonitorActivity.this, R.color.accent)));
							// Cancel slides the row back to x=0.
							dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Log.v("public void onClick(dialog='", dialog, "', which='", which, "')");
									if (animatedView[0] != null) {
										animatedView[0].animate().x(0).setDuration(50).start();
									}
									dialog.dismiss();
								}
							});
							dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Log.v("public void onClick(dialog='", dialog, "', which='", which, "')");
									// Confirming removes the URL from preferences and from the
									// backing list, refreshes the list, then fades the dragged
									// row.
									SharedPreferences.Editor editor = sharedPreferences.edit();
									editor.remove(urlToRemove);
									editor.apply();

									runOnServerHistory.remove(urlToRemove);
									historyListAdapter.notifyDataSetChanged();

									if (animatedView[0] != null)
										AnimationHelper.fadeOut(historyListView.getContext(), animatedView[0]);
								}
							});
							dialog.show();
						} catch (IndexOutOfBoundsException ignored) {
							if (animatedView[0] != null) {
								animatedView[0].animate().x(0).setDuration(50).start();
							}
						}
						return true;
					} else if (animatedView[0] != null) {
						animatedView[0].animate().x(0).setDuration(50).start();
					}
				}
				return false;
			}
		};
		historyListView.setOnTouchListener(historyTouchListener);
		alertDialog.setView(linearLayout);

		// The neutral button starts an external scanner through the shared launcher.
		alertDialog.setNeutralButton(R.string.scan, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.v("public void onClick(dialog='", dialog, "', which='", which, "')");
				Log.v("public void onClick(dialog='", dialog, "', which='", which, "')");
				try {
					Intent intentScan = new Intent(SCAN_INTENT_ACTION);
					activityLauncher.launch(intentScan,result -> {
						Intent data = result.getData();
						// A successful scan launches the scanned text as a URL; any result except
						// OK or canceled shows its code in a toast.
						if (result.getResultCode() == RESULT_OK) {
							String contents = data.getStringExtra(SCAN_RESULT);
							String format = data.getStringExtra(SCAN_RESULT_FORMAT);
							Log.d("onActivityResult RESULT: " + contents);
							Log.d("onActivityResult FORMAT: " + format);
							MonitorActivity.this.launchUrl(contents);
						} else if (result.getResultCode() != RESULT_CANCELED) {
							Boast.showText(MonitorActivity.this, "Error with barcode scanner, code: " + result.getResultCode(), Toast.LENGTH_LONG);
						}
					});
				} catch (ActivityNotFoundException e) {
					Boast.showText(MonitorActivity.this, "Zxing Barcode Scanner application isn't installed. Please install it from the PlayStore", Toast.LENGTH_LONG);
				}
			}
		});

		alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.v("public void onClick(dialog='", dialog, "', which='", which, "')");
				dialog.dismiss();

				// Empty input launches nothing and saves nothing, but the keyboard is still
				// hidden.
				String url = urlEdit.getText().toString();
				if (!url.isEmpty()) {
					// Default to http when no scheme is given
					if (!url.startsWith("http://") && !url.startsWith("https://")) {
						url = "http://" + url;
					}
					launchUrl(url);
					// Add to history; it is sorted when loaded
					if (!runOnServerHistory.contains(url)) {
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putLong(url, System.currentTimeMillis());
						editor.apply();
					}
				}
				// Posted to the decor view so the keyboard is hidden after the dialog dismissal
				// has gone through.
				getWindow().getDecorView().post(new Runnable() {
					@Override
					public void run() {
						ActivityHelper.hideSoftKeyboard(MonitorActivity.this);
					}
				});
			}
		});
		alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.v("public void onClick(dialog='", dialog, "', which='", which, "')");
				dialog.dismiss();
				getWindow().getDecorView().post(new Runnable() {
					@Override
					public void run() {
						ActivityHelper.hideSoftKeyboard(MonitorActivity.this);
					}
				});
			}
		});
		// All buttons and the view must be set before show, since the Enter handler reads the
		// positive button from the dialog.
		alertDialog.show();
	}
}
