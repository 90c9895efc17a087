/*
 * Builds a three-tab About screen: product and locale details, license text read from an asset,
 * and package information with a button that emails diagnostics. The send button gathers files
 * into a public about cache folder: it copies the VM stdout/stderr logs and writes a logcat dump
 * there. It then shares the files through FileProvider URIs in an ACTION_SEND_MULTIPLE intent.
 * onDestroy deletes that folder, so the copies live only as long as the activity.
 */
package com.torberex.gma.monitor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torberex.gma.client.widgets.AlertDialog;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.ActivityHelper;
import com.torberex.gma.core.helpers.DebugHelper;
import com.torberex.gma.core.helpers.FileHelper;
import com.torberex.gma.core.helpers.StringHelper;
import com.torberex.gma.extension.v1.ActivityResultHelper;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class AboutActivity extends AppCompatActivity{

	private final static String LICENSES_FILE_PATH = "licenses.txt";
	/**
	 * The launcher is created while the activity is constructed. The callback given at launch is
	 * empty, so it is used only to start the sending app.
	 */
	protected final ActivityResultHelper<Intent, ActivityResult> activityLauncher =
			ActivityResultHelper.registerActivityForResult(this);

	/////////////////////  L I F E C Y C L E  M E T H O D S  /////////////////////

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("protected void onCreate(bundle='", savedInstanceState, "')");
		// Computed once because the same lines fill the details tab and become the body text of
		// the send intent.
		final List<String> lPackageInformations = DebugHelper.getPackageInformations(this);

		//-- Create main layout
		final View lViewMain = getLayoutInflater().inflate(R.layout.gma_about_main, null);
		((TextView) lViewMain.findViewById(R.id.aboutMainProductName)).setText(R.string.app_name);
		((TextView) lViewMain.findViewById(R.id.aboutMainLocale)).setText(
				getString(R.string.locale) + " " + ActivityHelper.getLocaleLanguage(this) + ", " + ActivityHelper.getLocaleWithCountry(this));
		((TextView) lViewMain.findViewById(R.id.aboutMainProductVersion)).setText("5.00.01");
		((TextView) lViewMain.findViewById(R.id.aboutCopyright)).setText(
				"Acme Soft*\nLicensed Materials - Property of Acme Soft\n" +
						"(c) Copyright Acme Soft 2013, 2024. All Rights Reserved.\n" +
						"* Trademark of Acme Soft Holdings Ltd\n" +
						"  in the United States and elsewhere");

		// The legal page is a ScrollView so long license text can scroll inside its tab.
		final ScrollView lViewLegal = (ScrollView) getLayoutInflater().inflate(R.layout.gma_about_legal, null);
		// getDimensionPixelSize returns pixels, rounded, so these values go straight to setPadding
		// despite the Dp suffix.
		final int lMarginSideDp = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
		final int lMarginTopDp = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
		lViewLegal.setPadding(lMarginSideDp, lMarginTopDp, lMarginSideDp, lMarginTopDp);
		((TextView) lViewLegal.findViewById(R.id.textView)).setText(getLicenses(this));

		final View lViewDetails = getLayoutInflater().inflate(R.layout.gma_about_details, null);
		((TextView) lViewDetails.findViewById(R.id.aboutDetailsText)).setText(StringHelper.join('\n', lPackageInformations));
		((Button) lViewDetails.findViewById(R.id.aboutDetailsSend)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("public void onClick(v='", v, "')");
				// The folder must exist before the log copies and the logcat dump are written into
				// it.
				Path.createAboutCacheFolder(AboutActivity.this);

				Intent lIntentSend = new Intent();
				lIntentSend.setAction(Intent.ACTION_SEND_MULTIPLE);
				lIntentSend.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.genero_mobile_for_android_debug_info));
				lIntentSend.putExtra(Intent.EXTRA_TEXT, StringHelper.join('\n', lPackageInformations));
				lIntentSend.setType("text/plain");
				ArrayList<Uri> lAttachments = new ArrayList<>();

				//--------
				// Private part - STDOUT.LOG, STDERR.LOG for VM(s)
				//--------
				final String lPathPrefix = Path.getPrivateAppVMLogsCachePath(AboutActivity.this, 0L);
				final File lDestDir = new File(Path.getPublicAboutCachePath(AboutActivity.this));
				final String[] lFileNames = new String[]{
						"stdout.log",
						"stderr.log"};
				for (String lFileName : lFileNames) {
					File lSrcFile = new File(lPathPrefix, lFileName);
					// A missing log is skipped silently. A copy failure is logged and drops only
					// that attachment, and the loop continues with the next file.
					if (lSrcFile.exists()) {
						try {
							File lDestFile = new File(lDestDir, lFileName);
							FileHelper.copy(lSrcFile, lDestFile);
							// The authority is the package name plus ".provider", and it must
							// match the provider declared for the app, or getUriForFile throws.
							lAttachments.add(FileProvider.getUriForFile(AboutActivity.this,
									AboutActivity.this.getPackageName() + ".provider", lDestFile));
						} catch (IOException e) {
							Log.e("[MONITOR] Unable to copy the ", lFileName, " log file", e);
						}
					}
				}

				//--------
				// LOGCAT
				//--------
				try {
					// Any earlier dump is deleted first. A failed delete is only logged, and the
					// new dump still runs.
					File logFile = new File(lDestDir, "logcat.log");
					if (logFile.exists()) {
						if (logFile.delete()) {
							Log.i("The file " + logFile.getName() + " has been deleted");
						} else {
							Log.w("The file " + logFile.getName() + " cannot be deleted");
						}
					}
					// "logcat -d" dumps the current buffer and exits. waitFor blocks this click
					// handler until the file is written, so the attachment added next is complete.
					Runtime.getRuntime().exec("logcat -d -f " + logFile.getPath()).waitFor();
					lAttachments.add(FileProvider.getUriForFile(AboutActivity.this,
							AboutActivity.this.getPackageName() + ".provider", logFile));
				} catch (IOException | InterruptedException e) {
					// If the command fails, no logcat attachment is added, but the intent is still
					// sent with whatever was collected.
					Log.e("[MONITOR] Unable to get the logcat output", e);
				}

				// The list may be empty when every step failed. The mail still carries the subject
				// and package text.
				lIntentSend.putParcelableArrayListExtra(Intent.EXTRA_STREAM, lAttachments);

				try {
					activityLauncher.launch(lIntentSend, result -> {
					});
				} catch (ActivityNotFoundException e) {
					Log.e("[MONITOR] No mail client configured", e);

					AlertDialog alertDialog = new AlertDialog(AboutActivity.this,
							R.string.error, R.string.no_mail_client_configured);
					alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Log.v("public void onClick(dialog='", dialog, "', which='", which, "')");
							dialog.dismiss();
						}
					});
					alertDialog.show();
				}
			}
		});

		//-- Create pager adapter
		List<String> lTabs = new ArrayList<String>();
		lTabs.add(getString(R.string.about_main_title));
		lTabs.add(getString(R.string.about_legal_title));
		lTabs.add(getString(R.string.about_details_title));
		List<View> lViews = new ArrayList<View>();
		lViews.add(lViewMain);
		lViews.add(lViewLegal);
		lViews.add(lViewDetails);

		final ViewPager lPager = new ViewPager(this);
		final TabLayout lTabLayout = new TabLayout(this);
		// The adapter pairs views and titles by index, so both lists must have the same order and
		// length.
		final PagerAdapter lAdapter = new AboutPagerAdapter(lViews, lTabs);
		lPager.setAdapter(lAdapter);
		// Tab labels come from the adapter's getPageTitle, and tab selection and paging stay in
		// sync.
		lTabLayout.setupWithViewPager(lPager);

		final LinearLayout lMainLayout = new LinearLayout(this);
		lMainLayout.setOrientation(LinearLayout.VERTICAL);
		lMainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		lMainLayout.addView(lTabLayout);
		lMainLayout.addView(lPager);

		this.setContentView(lMainLayout);
		this.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}
	
	public void onDestroy() {
		Log.v("public void onDestroy()");
		// Removes the copied logs and the logcat dump when the screen closes.
		Path.deleteAboutCacheFolder(this);
		super.onDestroy();
	}

	/////////////////////  M A I N   M E T H O D S  /////////////////////

	public static String getLicenses(final Context context) {
		// Returns the whole licenses.txt asset as one string for the legal tab.
		return FileHelper.readAsset(context, LICENSES_FILE_PATH);
	}
}
