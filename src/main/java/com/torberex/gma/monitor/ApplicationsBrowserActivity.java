/*
 * Lets the user browse the private and public application folders and launch a program file as an
 * embedded application. The list shows only folders holding such files and the files themselves.
 * Each listing is rebuilt from disk, sorted, and saved as a snapshot that the search box filters
 * by name prefix. On the first listing, a single folder is entered automatically, and the path
 * label shows the location under the GeneroApps folder. A broadcast receiver drives the refresh
 * spinner while an application is starting. It is registered in onCreate and removed in onDestroy.
 */
package com.torberex.gma.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.graphics.GeneroIconicsDrawable;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ApplicationsBrowserActivity extends AppCompatActivity {

	/**
	 * The list shown by the adapter. It is cleared and refilled in place, so the adapter built
	 * over it sees each change.
	 */
	private ArrayList<File> mBrowserEntries = new ArrayList<>();
	/**
	 * Snapshot of the last full listing. Search filters work from it, so typing never reads the
	 * disk.
	 */
	private ArrayList<File> mInitialBrowserEntries = new ArrayList<>();
	private File mApplication = null;
	/**
	 * Null means the top level, where both root folders are considered. Otherwise it holds the
	 * folder being listed.
	 */
	private File mCurrentFolder = null;
	/**
	 * Deepest folder reached by the automatic descent at the top level, used for the path label
	 * and for going back up.
	 */
	private File mInitialFolder = null;
	private File mAppsFolder = null;
	private File mExtAppsFolder = null;
	private ImageView mNavigationBackIcon;
	private ListView mFileList;
	private final String FOLDER_PATH = "./";
	private SearchView mSearchView;
	private TextView mPathTextView;
	private BroadcastReceiver mRefreshBroadcastReceiver;
	/////////////////////  L I F E C Y C L E  M E T H O D S  /////////////////////
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("protected void onCreate(savedInstanceState='", savedInstanceState, "')");

		// set the layout
		setContentView(R.layout.gma_activity_monitor_applications_browser_popup);
		mFileList = findViewById(R.id.monitorApplicationsList);
		mSearchView = findViewById(R.id.monitorSearchView);
		mPathTextView = findViewById(R.id.monitorPathTextView);
		mNavigationBackIcon = findViewById(R.id.monitorNavigationBackIcon);

		// Shows the search field already expanded rather than as an icon. Its container is still
		// hidden unless the list is long.
		mSearchView.onActionViewExpanded();
		mPathTextView.setText(FOLDER_PATH);
		mNavigationBackIcon.setImageDrawable(new GeneroIconicsDrawable(this)
				.icon(MaterialDesignIconic.Icon.gmi_arrow_back)
				.color(getResources().getColor(R.color.primary_dark, null)));

		mNavigationBackIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Log.v("public void onClick(v='", v, "')");
				browserGeneroAppOneLevelUp();
			}
		});
		
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				Log.v("public boolean onQueryTextSubmit(query='", query, "')");
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				createGeneroAppsBrowser(newText);
				return false;
			}
		});

		mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {

			@Override
			public boolean onClose() {
				Log.v("public boolean onClose()");
				createGeneroAppsBrowser(null);
				return false;
			}
		});
		SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.monitorRefreshLayout);
		// Swipe gestures are disabled, so the spinner shows only when a broadcast turns it on.
		swipeRefreshLayout.setEnabled(false);
		swipeRefreshLayout.setColorSchemeResources(R.color.primary);
		mRefreshBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.v("public void onReceive(context='", context, "', intent='", intent, "')");
				// Only broadcasts carrying IS_RUNNING change the spinner. The state is posted to
				// the layout so it is applied on that view's thread.
				if(intent.hasExtra("IS_RUNNING")) {
					boolean isRefreshing = intent.getBooleanExtra("IS_RUNNING",false);
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(isRefreshing);
						}
					});
				}
			}
		};
		// Registered as not exported, so only broadcasts from this app reach the receiver.
		// onDestroy unregisters it.
		ContextCompat.registerReceiver(this, mRefreshBroadcastReceiver, new IntentFilter("RECEIVER_NOTIFICATION"), ContextCompat.RECEIVER_NOT_EXPORTED);
		resetGeneroAppsBrowser();

	}

	/////////////////////  A P P L I C A T I O N S - B R O W S E R   M E T H O D S  /////////////////////
	
	private void resetGeneroAppsBrowser() {
		Log.v("private void resetGeneroAppsBrowser()");
		// Clears any navigation so the next listing starts from the root folders.
		mCurrentFolder = null;

		mAppsFolder = new File(Path.getPrivateAppsPath(this));
		mExtAppsFolder = new File(Path.getPublicAppsPath(this));
		createGeneroAppsBrowser(null);
	}
	
	private void createGeneroAppsBrowser(String newText) {
		Log.v("private void createGeneroAppsBrowser()");

		// A non-null text filters the snapshot by a case-sensitive prefix. For example, "ab" keeps
		// "abc.42r" but not "Abc.42r". An empty string keeps every entry, and the disk is not read
		// again.
		if (newText != null) {
			List<File> lList = new ArrayList<File>();
			for (File file : mInitialBrowserEntries) {
				if (file != null && file.getName().startsWith(newText)) {
					lList.add(file);
				}
			}
			mBrowserEntries.clear();
			mBrowserEntries.addAll(lList);
		} else {
			// A null text means a full relisting: the query is cleared and entries are rebuilt
			// from the folders.
			mSearchView.setQuery("", false);
			mSearchView.clearFocus();
			mBrowserEntries.clear();
			if (mCurrentFolder == null) {
				mPathTextView.setText(FOLDER_PATH);
				// A root folder is offered only if it exists, is a directory and contains a
				// program file somewhere below it.
				if (mAppsFolder != null && mAppsFolder.exists() && mAppsFolder.isDirectory() && containsExecutable(mAppsFolder)) {
					mBrowserEntries.add(mAppsFolder);
				}
				if (mExtAppsFolder != null && mExtAppsFolder.exists() && mExtAppsFolder.isDirectory() && containsExecutable(mExtAppsFolder)) {
					mBrowserEntries.add(mExtAppsFolder);
				}
				// With neither root usable, the activity returns RESULT_CANCELED with a noFile
				// extra to its caller.
				if (mBrowserEntries.size() == 0) {
					Intent intent = new Intent();
					intent.putExtra("noFile", true);
					setResult(RESULT_CANCELED, intent);
					finish();
				}
				// While the listing holds exactly one folder, that folder is entered. A chain such
				// as root/a/b is skipped straight to b's contents, and mInitialFolder ends at b.
				while (mBrowserEntries.size() == 1 && mBrowserEntries.get(0).isDirectory()) {
					mInitialFolder = mBrowserEntries.get(0);
					mBrowserEntries.clear();
					listAndAddChildren(mInitialFolder);
				}
				if (mInitialFolder != null) {
					// The label shows the part after "GeneroApps". The offset is 10 when the path
					// ends with that name, giving "./", or 11 to skip the separator, so
					// ".../GeneroApps/demo" shows "./demo".
					mPathTextView.setText(FOLDER_PATH + mInitialFolder.getAbsolutePath().substring(mInitialFolder.getAbsolutePath().indexOf("GeneroApps")
							+ (mInitialFolder.getAbsolutePath().endsWith("GeneroApps") ? 10 : 11)));
				}
			} else {
				mPathTextView.setText(FOLDER_PATH + mCurrentFolder.getAbsolutePath().substring(mCurrentFolder.getAbsolutePath().indexOf("GeneroApps")
						+ (mCurrentFolder.getAbsolutePath().endsWith("GeneroApps") ? 10 : 11)));
				listAndAddChildren(mCurrentFolder);
			}

			LinearLayout lSearchViewLinearLayout = (LinearLayout) findViewById(R.id.monitorSearchViewLinearLayout);
			// The search bar appears only when 10 or more entries are listed.
			if (mBrowserEntries.size() >= 10) {
				lSearchViewLinearLayout.setVisibility(View.VISIBLE);
			} else {
				lSearchViewLinearLayout.setVisibility(View.GONE);
			}

			// Nulls sort first and folders come before files. Entries of the same kind are ordered
			// by lower-cased name in the default locale.
			Collections.sort(mBrowserEntries, new Comparator<File>() {

				@Override
				public int compare(File lhs,
						File rhs) {
					Log.v("public int compare(lhs='", lhs, "', rhs='", rhs, "')");
					if (lhs == null) {
						return -1;
					} else if (rhs == null) {
						return 1;
					}

					if ((lhs.isDirectory() && rhs.isDirectory()) || (lhs.isFile() && rhs.isFile())) {
						return lhs.getName().toLowerCase(Locale.getDefault()).compareTo(rhs.getName().toLowerCase(Locale.getDefault()));
					} else {
						if (lhs.isDirectory()) {
							return -1;
						} else {
							return 1;
						}
					}
				}
			});

			// The snapshot is refreshed only after a full relisting, never after filtering.
			mInitialBrowserEntries.clear();
			mInitialBrowserEntries.addAll(mBrowserEntries);

		}

		// A new adapter is built on every call, whether for a relisting or a filter, and each row
		// is read back from the list view by position.
		final ArrayAdapter<File> adapter = new ArrayAdapter<File>(this, android.R.layout.simple_list_item_activated_1, mBrowserEntries) {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
			
				View lView = convertView;
				if (lView == null) {
					lView = getLayoutInflater().inflate(R.layout.gma_monitor_applications_list_item_program, null);
				}
				TextView lText = (TextView) lView.findViewById(R.id.monitorListItemProgramText);
				ImageView lIcon = (ImageView) lView.findViewById(R.id.monitorListItemProgramIcon);
				final File lFile = (File) mFileList.getItemAtPosition(position);
				if (lFile.isDirectory()) {
					lIcon.setImageDrawable(new GeneroIconicsDrawable(ApplicationsBrowserActivity.this)
							.icon(MaterialDesignIconic.Icon.gmi_folder)
							.color(getResources().getColor(R.color.primary_dark, null)));
					lText.setText(lFile.getName());
				} else {
					lIcon.setImageDrawable(new GeneroIconicsDrawable(ApplicationsBrowserActivity.this)
							.icon(MaterialDesignIconic.Icon.gmi_play_circle_outline)
							.color(getResources().getColor(R.color.primary_dark, null)));
					lText.setText(lFile.getName());
				}
				return lView;
			}
		};
		
		mFileList.setAdapter(adapter);
		mFileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mFileList.setDivider(null);
		mFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> arg0, final View pCurrentView, final int pPosition, final long arg3) {
				Log.v("public void onItemClick(arg0='", arg0, "', currentView='", pCurrentView, "', position='", pPosition, "', arg3='", arg3, "')");
				File lFile = (File) mFileList.getAdapter().getItem(pPosition);
				// Choosing a folder makes it current and relists it. Choosing a file launches it.
				if (lFile.isDirectory()) {
					mCurrentFolder = lFile;
					createGeneroAppsBrowser(null);
				} else {
					mApplication = lFile;
					startEmbedded();
				}
			}
		});
	}

	private void startEmbedded() {
		Log.v("private void startApplication()");

		if (mApplication == null) {
			finish();
		} else {
			// The connectivity service starts the selected file's path as an embedded program. The
			// selection is then cleared, so a later call without a new choice finishes the
			// activity.
			ConnectivityService.getInstance().startApplication(AbstractDvmConnection.Type.EMBEDDED, mApplication.getPath(), null, null);
			mApplication = null;
		}
	}

	private void listAndAddChildren(File pFile) {
		Log.v("private void listAndAddChildren(file='", pFile, "')");

		File[] lListFiles = pFile.listFiles();
		// Folders are kept only if they hold a program file at some depth. Other children are kept
		// only if they are program files.
		for (File lChild : lListFiles) {
			if (lChild.isDirectory() && containsExecutable(lChild)) {
				mBrowserEntries.add(lChild);
			} else if (isExecutable(lChild)) {
				mBrowserEntries.add(lChild);
			}
		}
	}
	
	private boolean isExecutable(File pFile) {		
		// Program files are recognised only by the .xcf, .42r and .42m name endings.
		return pFile.getName().endsWith(".xcf") || pFile.getName().endsWith(".42r") || pFile.getName().endsWith(".42m");
	}
	
	private boolean containsExecutable(File parentFile) {
		Log.v("private boolean containsExecutable(parentFile='", parentFile, "')");
		
		boolean lContains = false;
		if (parentFile != null) {
			// Depth-first search that stops at the first program file, or at the first subfolder
			// that contains one. Folders without one leave the result false and the loop goes on.
			for (File lFile : parentFile.listFiles()) {
				if (lFile.isDirectory()) {
					lContains = containsExecutable(lFile);
				}
				if (lContains) {
					break;
				}
				if (isExecutable(lFile)) {
					lContains = true;
					break;
				}
			}
		}
		return lContains;
	}

	private void browserGeneroAppOneLevelUp() {
		Log.v("private void browserGeneroAppOneLevelUp()");
		// Back from the top level closes the browser.
		if (mCurrentFolder == null) {
			finish();
		} else if (mCurrentFolder.getAbsolutePath().equals(mAppsFolder.getAbsolutePath())) {
			mCurrentFolder = null;
		} else if (mCurrentFolder.getAbsolutePath().equals(mExtAppsFolder.getAbsolutePath())) {
			mCurrentFolder = null;
		} else if (mInitialFolder != null && mCurrentFolder.getParentFile().getAbsolutePath().equals(mInitialFolder.getAbsolutePath()))  {
			mCurrentFolder = null;
		} else {
			mCurrentFolder = mCurrentFolder.getParentFile();
		}
		createGeneroAppsBrowser(null);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("public void onDestroy()");
		if (mRefreshBroadcastReceiver != null) {
			unregisterReceiver(mRefreshBroadcastReceiver);
		}
	}

}
