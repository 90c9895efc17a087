/*
 * Holds the descriptive fields of one embedded Cordova plugin as nullable strings and converts
 * them to and from a flat JSON object. fromJson fills only the fields whose keys are present.
 * toJson writes every field back under the same key constants, so a round trip keeps the same set
 * of keys as long as unset fields stay null.
 */
package com.torberex.gma.cordova;

import org.json.JSONException;
import org.json.JSONObject;

/** Plugin Model Class.
 *
 *
 */
public class EmbeddedCordovaPlugin
{
	/**
	 * Each field stays null until fromJson or its setter assigns it; no field is validated or
	 * required.
	 */
	private String mId;
	private String mVersion;
	private String mName;
	private String mDescription;
	private String mAuthor;
	private String mKeywords;
	private String mLicense;
	private String mIssue;
	private String mRepo;
	private String mFeatureName;
	private String mAndroidPackage;
	private String mGitVersion;

	/**
	 * JSON key names shared by fromJson and toJson; renaming one changes both the parsed and the
	 * written format.
	 */
	private static final String	ID						= "id";
	private static final String	VERSION					= "version";
	private static final String	NAME					= "name";
	private static final String	DESCRIPTION				= "description";
	private static final String	AUTHOR					= "author";
	private static final String	KEYWORDS				= "keywords";
	private static final String	LICENSE					= "license";
	private static final String	ISSUE					= "issue";
	private static final String	REPO					= "repo";
	private static final String	FEATURE_NAME			= "feature_name";
	private static final String	ANDROID_PACKAGE			= "android_package";
	private static final String	GIT_VERSION				= "git_version";


	/**
	 * Missing keys are skipped rather than failing, so an empty object yields a plugin with every
	 * field null.
	 */
	public static EmbeddedCordovaPlugin fromJson(final JSONObject plugin) throws JSONException
	{
		final EmbeddedCordovaPlugin embeddedCordovaPlugin = new EmbeddedCordovaPlugin();

		// Each key is checked with has before getString, because getString throws JSONException
		// for a missing key.
		if (plugin.has(ID))
		{
			embeddedCordovaPlugin.setId(plugin.getString(ID));
		}
		if (plugin.has(VERSION))
		{
			embeddedCordovaPlugin.setVersion(plugin.getString(VERSION));
		}
		if (plugin.has(NAME))
		{
			embeddedCordovaPlugin.setName(plugin.getString(NAME));
		}
		if (plugin.has(DESCRIPTION))
		{
			embeddedCordovaPlugin.setDescription(plugin.getString(DESCRIPTION));
		}
		if (plugin.has(AUTHOR))
		{
			embeddedCordovaPlugin.setAuthor(plugin.getString(AUTHOR));
		}
		if (plugin.has(KEYWORDS))
		{
			embeddedCordovaPlugin.setKeywords(plugin.getString(KEYWORDS));
		}
		if (plugin.has(LICENSE))
		{
			embeddedCordovaPlugin.setLicense(plugin.getString(LICENSE));
		}
		if (plugin.has(ISSUE))
		{
			embeddedCordovaPlugin.setIssue(plugin.getString(ISSUE));
		}
		if (plugin.has(REPO))
		{
			embeddedCordovaPlugin.setRepo(plugin.getString(REPO));
		}
		if (plugin.has(FEATURE_NAME))
		{
			embeddedCordovaPlugin.setFeatureName(plugin.getString(FEATURE_NAME));
		}
		if (plugin.has(ANDROID_PACKAGE))
		{
			embeddedCordovaPlugin.setAndroidPackage(plugin.getString(ANDROID_PACKAGE));
		}
		if (plugin.has(GIT_VERSION))
		{
			embeddedCordovaPlugin.setGitVersion(plugin.getString(GIT_VERSION));
		}

		// The result holds its own strings, so later changes to the passed JSONObject do not reach
		// it.
		return embeddedCordovaPlugin;
	}

	/**
	 * Builds a new object on each call. On Android, put with a null value removes the key, so
	 * fields never set are left out rather than written as JSON null.
	 */
	public JSONObject toJson() throws JSONException
	{
		final JSONObject pluginJson = new JSONObject();
		pluginJson.put(ID, getId());
		pluginJson.put(VERSION, getVersion());
		pluginJson.put(NAME, getName());
		pluginJson.put(DESCRIPTION, getDescription());
		pluginJson.put(AUTHOR, getAuthor());
		pluginJson.put(KEYWORDS, getKeywords());
		pluginJson.put(LICENSE, getLicense());
		pluginJson.put(ISSUE, getIssue());
		pluginJson.put(REPO, getRepo());
		pluginJson.put(FEATURE_NAME, getFeatureName());
		pluginJson.put(ANDROID_PACKAGE, getAndroidPackage());
		pluginJson.put(GIT_VERSION, getGitVersion());
		return pluginJson;
	}

	public String getAndroidPackage()
	{
		return mAndroidPackage;
	}

	public String getAuthor()
	{
		return mAuthor;
	}

	public String getDescription()
	{
		return mDescription;
	}

	public String getFeatureName()
	{
		return mFeatureName;
	}

	public String getGitVersion()
	{
		return mGitVersion;
	}

	public String getId()
	{
		return mId;
	}

	public String getIssue()
	{
		return mIssue;
	}

	public String getKeywords()
	{
		return mKeywords;
	}

	public String getLicense()
	{
		return mLicense;
	}

	public String getName()
	{
		return mName;
	}

	public String getRepo()
	{
		return mRepo;
	}

	public String getVersion()
	{
		return mVersion;
	}

	public void setAndroidPackage(final String androidPackage)
	{
		mAndroidPackage = androidPackage;
	}

	public void setAuthor(final String author)
	{
		mAuthor = author;
	}

	public void setDescription(final String description)
	{
		mDescription = description;
	}

	public void setFeatureName(final String featureName)
	{
		mFeatureName = featureName;
	}

	public void setGitVersion(final String gitVersion)
	{
		mGitVersion = gitVersion;
	}

	public void setId(final String id)
	{
		mId = id;
	}

	public void setIssue(final String issue)
	{
		mIssue = issue;
	}

	public void setKeywords(final String keywords)
	{
		mKeywords = keywords;
	}

	public void setLicense(final String license)
	{
		mLicense = license;
	}

	public void setName(final String name)
	{
		mName = name;
	}

	public void setRepo(final String repo)
	{
		mRepo = repo;
	}

	public void setVersion(final String version)
	{
		mVersion = version;
	}

}
