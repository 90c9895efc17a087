package com.torberex.gma.vm.server;

import android.content.Intent;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Boast;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.ActivityHelper;
import com.torberex.gma.core.helpers.FileHelper;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.monitor.debug.DebugService;
import com.torberex.gma.vm.FglRun;
import com.torberex.gma.vm.connection.ApplicationSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The Class AbstractFglServer
 * 
 */
public abstract class AbstractFglServer
{

	/** The Constant END_WAITING. */
	static final byte END_WAITING = 0x42;

	/** The m settings. */
	private ApplicationSettings mSettings = null;

	/** The m messenger. */
	private ConnectivityService mMessenger;


	/**
	 * Instantiates a new abstract fgl server.
	 * 
	 * @param service
	 *            the service
	 */
	AbstractFglServer(ConnectivityService service)
	{
		Log.v("public AbstractFglServer(service='", service, "')");
		mMessenger = service;

	}

	/**
	 * Starts the application in the FglRun service.
	 * 
	 * @param executablePath
	 *            the Executable path
	 * @param parameters
	 *            the parameters
	 * @param environment
	 *            the environment: list of the couples keywords-arguments
	 * @return connection id, or -1 if a connection is already pending
	 * @throws FileNotFoundException
	 *             if the executable file is not found
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public long startApplication(final String executablePath, final ArrayList<String> parameters, final Map<String, String> environment) throws IllegalArgumentException,
																																	IOException
	{
		Log.v("public long startApplication(executablePath='", executablePath, "', parameters='", parameters,
				"', environmentVariables='", environment, "')");

		// The executable must exist and end in 42r, 42m or xcf, ignoring case. Otherwise an
		// exception is thrown before any settings are created, so a rejected call leaves no
		// pending connection.
		final File executableFile = new File(executablePath);
		if (!executableFile.exists())
		{
			throw new FileNotFoundException();
		}

		String extension = FileHelper.getExtension(executableFile).toLowerCase(Locale.US);
		if (!extension.equals("42r") && !extension.equals("42m") && !extension.equals("xcf"))
		{
			throw new IllegalArgumentException("Only 42r or 42m files are allowed");
		}

		ConnectivityService ctx = getConnectivityService();

		// mSettings also marks a pending connection. While it is non-null, every further call
		// shows a toast and returns -1, until initPendingSettings clears it.
		if (mSettings == null)
		{
			// create settings
			mSettings = new ApplicationSettings(executablePath, parameters, environment);

			// build intent to start service
			Intent intent = new Intent(ctx, FglRun.class);
			intent.putExtra("APPLICATION_PATH", mSettings.getApplicationDirectory());
			intent.putExtra("APPLICATION_NAME", mSettings.getModule());
			intent.putExtra("PARAMETERS", mSettings.getParameters());
			intent.putExtra("CONNECTION_ID", mSettings.getId());
			ArrayList<String> temp = new ArrayList<String>();
			// Defaults must be merged before the loop below, so that the ENVIRONMENT extra carries
			// them too, as "KEY=value" strings.
			setDefaultEnvironment(mSettings.getEnvironmentVariables(), mSettings.getApplicationDirectory(), mSettings.getId());

			for (String key : mSettings.getEnvironmentVariables().keySet())
			{
				temp.add(key + '=' + mSettings.getEnvironmentVariables().get(key));
			}
			intent.putExtra("ENVIRONMENT", temp);

			// store cache before starting it
			Path.createVMLogsCacheFolder(getConnectivityService(), mSettings.getId());

			// finally start service
			getConnectivityService().startService(intent);
		}
		else
		{
			Boast.showText(ctx, R.string.already_a_pending_connection, Toast.LENGTH_LONG);
			return -1;
		}

		return mSettings.getId();
	}

	
	/**
	 * Sets the default environment.
	 * 
	 * @param environ
	 *            the environ
	 * @param applicationPath
	 *            the application path
	 * @param connectionId
	 *            the connection id
	 */

	private void setDefaultEnvironment(Map<String, String> environ, String applicationPath, long connectionId)
	{
		// Fills the given map in place. FGLPROFILE, FGLRESOURCEPATH, TMPDIR, DBDATE and DBFORMAT
		// are kept if already present. PWD, FGLDIR, FGLAPPDIR and FGLSERVER are always
		// overwritten. FGLDBIF is added only while the debug service runs.
		Log.v("private void setDefaultEnvironment(environ='", environ, "', applicationPath='", applicationPath,
				"', connectionId='", connectionId, "')");
		ConnectivityService ctx = getConnectivityService();

		// FGLPROFILE is set only when the application directory holds a file named fglprofile.
		if (!environ.containsKey("FGLPROFILE"))
		{
			File profile = new File(applicationPath, "fglprofile");

			if (profile.exists())
			{
				environ.put("FGLPROFILE", profile.getPath());
			}
		}
		environ.put("PWD", applicationPath);

		// debug environment
		if (DebugService.isRunning())
		{
			environ.put("FGLDBIF", "127.0.0.1");
		}

		environ.put("FGLDIR", Path.getPrivateFglDirPath(ConnectivityService.getInstance()));

		environ.put("FGLAPPDIR", applicationPath);

		environ.put("FGLSERVER", getFGLServer());

		if (!environ.containsKey("FGLRESOURCEPATH"))
		{
			// Search order is locale with country, then language, then defaults, joined by ':',
			// for example "<app>/<locale>:<app>/<language>:<app>/defaults".
			String prefix = applicationPath + File.separatorChar;
			concatEnvironmentVariable(environ, "FGLRESOURCEPATH", prefix + ActivityHelper.getLocaleWithCountry(getConnectivityService()));
			concatEnvironmentVariable(environ, "FGLRESOURCEPATH", prefix + ActivityHelper.getLocaleLanguage(getConnectivityService()));
			concatEnvironmentVariable(environ, "FGLRESOURCEPATH", prefix + "defaults");
		}

		if (!environ.containsKey("TMPDIR"))
		{
			environ.put("TMPDIR", Path.getPrivateAppTempCachePath(ctx, connectionId));
		}

		if (!environ.containsKey("DBDATE"))
		{
			environ.put("DBDATE", getDbDate());
		}

		if (!environ.containsKey("DBFORMAT"))
		{
			environ.put("DBFORMAT", getDbFormat());
		}
	}

	/**
	 * Concat environment variable.
	 * 
	 * @param environ
	 *            the environ
	 * @param var
	 *            the var
	 * @param value
	 *            the value
	 */
	private void concatEnvironmentVariable(Map<String, String> environ, String var, String value)
	{
		// Appends with a ':' separator, so "a" plus "b" gives "a:b". An absent key just receives
		// the value.
		Log.v("private void concatEnvironmentVariable(environ='", environ, "', key='", var, "', value='", value,
				"')");
		if (environ.containsKey(var))
		{
			environ.put(var, environ.get(var).concat(':' + value));
		}
		else
		{
			environ.put(var, value);
		}
	}

	/**
	 * Gets the db date.
	 * 
	 * @return the db date
	 */
	@SuppressWarnings("deprecation")
	private String getDbDate()
	{
		// Derives DBDATE from the device short date format. A known date is formatted, and the
		// positions of its day, month and year give the field order. The text between the first
		// two fields, trimmed, is the separator.
		final String MDY4 = "MDY4";
		final String MY4D = "MY4D";
		final String DMY4 = "DMY4";
		final String DY4M = "DY4M";
		final String Y4MD = "Y4MD";
		final String Y4DM = "Y4DM";

		String result = null;
		java.text.DateFormat df = DateFormat.getDateFormat(getConnectivityService());
		// Date(100, 10, 22) is 22 November 2000, because the year counts from 1900 and the month
		// from 0.
		Date date = new Date(100, 10, 22);
		String tmp = df.format(date);
		String d = "22";
		String m = "11";	// month == 10 too
		String y = "2000";

		int day = tmp.indexOf(d);
		int m11 = tmp.indexOf(m);
		int y2000 = tmp.indexOf(y);

		// Two-digit year formats lack "2000", so "00" is searched instead. y keeps the matched
		// text so that its length is skipped below.
		if (y2000 == -1)
		{
			y = "00";
			y2000 = tmp.indexOf(y);
		}

		// Example: "11/22/2000" gives month 0, day 3, year 6, so the result is "MDY4/".
		// "22.11.2000" gives "DMY4.".
		if (y2000 < m11 && y2000 < day)
		{
			if (m11 < day)
			{
				result = Y4MD + tmp.substring(y2000 + y.length(), m11).trim();
			}
			else
			{
				result = Y4DM + tmp.substring(y2000 + y.length(), day).trim();
			}
		}
		else if (m11 < day)
		{
			if (day < y2000)
			{
				result = MDY4 + tmp.substring(m11 + m.length(), day).trim();
			}
			else
			{
				result = MY4D + tmp.substring(m11 + m.length(), y2000).trim();
			}
		}
		else if (m11 < y2000)
		{
			result = DMY4 + tmp.substring(day + d.length(), m11).trim();
		}
		else
		{
			result = DY4M + tmp.substring(day + d.length(), y2000).trim();
		}

		return result;
	}

	/**
	 * Gets the db format.
	 * 
	 * @return the db format
	 */
	private String getDbFormat()
	{
		// Builds DBFORMAT as ":grouping:decimal:" from 1000.0 formatted as currency in the default
		// locale. The character right after the '1' is the grouping separator. A '.' after it
		// means the decimal mark is '.', otherwise ','. Example: "$1,000.00" gives ":,:.:" and
		// "1.000,00 €" gives ":.:,:".
		final char UNEXPECTED_CHAR = '*';
		final char COMA = ',';
		final char POINT = '.';
		final String ONE = "1";
		String format = null;

		NumberFormat nf = NumberFormat.getCurrencyInstance();
		String tmp = nf.format(1000.0);

		int one = tmp.indexOf(ONE.charAt(0));
		String idSection = tmp.substring(one + 1, one + 2);
		char idKey = idSection.charAt(0);

		// a missing separator or a character from '{' upward is replaced
		if (idSection.equals("0") || idKey >= '{')
		{
			idSection = Character.toString(UNEXPECTED_CHAR);
		}

		int point = tmp.indexOf(POINT, one + 2);
		char separator = POINT;

		if (point == -1)
		{
			separator = COMA;
		}
		format = ":" + idSection + ':' + separator + ':';

		return format;
	}

	/**
	 * Gets the application settings.
	 * 
	 * @return the application settings
	 */
	public ApplicationSettings getApplicationSettings()
	{
		return mSettings;
	}

	/**
	 * Gets the connectivity service.
	 * 
	 * @return the connectivity service
	 */
	public ConnectivityService getConnectivityService()
	{
		return mMessenger;
	}

	/**
	 * Gets the fGL server.
	 * 
	 * @return the fGL server
	 */
	public abstract String getFGLServer();

	/**
	 * Inits the pending settings.
	 */
	void initPendingSettings()
	{
		// Clearing the pending settings lets the next startApplication call go ahead.
		mSettings = null;
	}

	/**
	 * Stop the server or socket.
	 */
	public abstract void stop();
}
