/*
 * Plays a sound named by a path or URL and returns either as soon as playback starts or when it
 * completes. invoke tries, in order: an existing local file, then an http URL, then the
 * connection's file search path (embedded) or the resource cache (remote or HTTP). Both
 * playSoundFile overloads end in the Uri version, which creates a MediaPlayer, registers it with
 * the application and starts it. The needToWait field is shared between invoke and the completion
 * listener and decides which of them calls returnValues.
 */
package com.torberex.gma.client.controllers.functioncalls.standard;

import android.media.MediaPlayer;
import android.net.Uri;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.cache.AbstractCacheManager;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.torberex.gma.vm.connection.EmbeddedDvmConnection;
import com.torberex.gma.vm.connection.HttpDvmConnection;
import com.torberex.gma.vm.connection.RemoteDvmConnection;

import java.io.File;
import java.util.List;

public class PlaySound extends AbstractFunctionCall {

	/**
	 * Starts as true, so a call with only a path returns when the sound finishes.
	 */
	boolean needToWait = true;

	@Override
	public void invoke(final Object[] args) throws RuntimeException {
		Log.v("public void invoke(args='", args, "')");

		if (args.length < 1) {
			throwIllegalArgumentException(Arg.ONE);
		}
		final String soundFilePath = (String) args[0];

		if (args.length > 1) {
			// Only 1 keeps waiting; any other value, such as 0, makes invoke return null right
			// after starting playback.
			final int parameter = (Integer) args[1];
			needToWait = ( parameter == 1);
		}

		final AbstractClientActivity clientActivity = (AbstractClientActivity) getCurrentActivity();
		final AbstractDvmConnection dvmConnection = clientActivity.getDvmConnection();

		final File soundFileInCache = new File(soundFilePath);

		// A path naming an existing file is played directly, before any URL parsing.
		if(soundFileInCache.exists()) {
			playSoundFile(clientActivity, soundFileInCache);
		} else {
			final Uri uri = Uri.parse(soundFilePath);

			// contains("http") matches both http and https schemes. Paths containing "ua/ft" skip
			// streaming and are resolved through the connection instead.
			if (uri.getScheme() != null && uri.getScheme().contains("http") && !soundFilePath.contains("ua/ft")) {
				playSoundFile(clientActivity, uri);
			} else {
				if (dvmConnection instanceof EmbeddedDvmConnection) {
					final List<String> listFileSearchPath = dvmConnection.getFileSearchPath();
					boolean soundFileFound = false;
					// Directories are tried in list order, and the first one holding the file is
					// used.
					for (String directoryPath : listFileSearchPath) {
						final File soundFile = new File(directoryPath, soundFilePath);
						if(soundFile.exists()) {
							playSoundFile(clientActivity, soundFile);
							soundFileFound = true;
							break;
						}
					}
					if (!soundFileFound) {
						raiseError("No file was found with the return content path");
					}
				} else if (dvmConnection instanceof RemoteDvmConnection || dvmConnection instanceof HttpDvmConnection) {
					// For remote and HTTP connections, the resources cache manager fetches or
					// looks up the file through the connection.
					final AbstractCacheManager.Response response = clientActivity.getCurrentApplication().getResourcesCacheManager().askForResource(((AbstractClientActivity) getCurrentActivity()).getDvmConnection(), soundFilePath);
					if (response.isOK()) {
						final File soundFile = response.getFile();
						playSoundFile(clientActivity, soundFile);
					} else {
						raiseError("No file was found with the return content URI");
					}
				} else {
					raiseError("Unexpected behaviour with dvmConnection");
				}
			}
		}

		// When waiting, returnValues is left to the completion listener instead.
		if(!needToWait){
			returnValues((Object) null);
		}
	}

	private void playSoundFile(final AbstractClientActivity clientActivity, Uri uri) {
		Log.v("private void playSoundFile(activity='", clientActivity, "', uri='", uri, "')");

		final MediaPlayer mediaPlayer = MediaPlayer.create(clientActivity, uri);
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(final MediaPlayer mp) {
					Log.v("public void onCompletion(mp='", mp, "')");

					// The player is released before the result is returned.
					mp.release();
					if(needToWait){
						returnValues((Object) null);
					}
				}
			});

			// Add the MediaPlayer to the list of MediaPlayer of the GMA application
			clientActivity.getCurrentApplication().addMediaPlayer(mediaPlayer);

			// start() reports a wrong player state with IllegalStateException, which is turned
			// into a program error.
			try {
				mediaPlayer.start();
			} catch (IllegalStateException e) {
				raiseError("Called in an invalid state");
			}
		} else {
			raiseError("Media player couldn't be created, check the validity of your filepath or url");
		}
	}

	private void playSoundFile(final AbstractClientActivity clientActivity, final File soundFile) {
		Log.v("public void playSoundFile(activity='", clientActivity, "', soundFile='", soundFile, "')");

		// The existence check also covers files returned by the cache manager.
		if (soundFile.exists()) {
			playSoundFile(clientActivity, Uri.parse("file://" + soundFile.getAbsolutePath()));
		} else {
			raiseError("No file was found with the return content URI");
		}
	}

}
