/*
 * Opens a content Uri read-only through the ContentResolver and exposes the resulting
 * FileDescriptor. Both constructors do the same open. On FileNotFoundException the error goes to
 * the given Logger and then to the Listener, and fileDescriptor stays null, so getFileDescriptor
 * then returns null.
 */
package com.seldazo.videos.source;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.seldazo.videos.logger.Logger;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;

public class DataUriSource implements DataSource {
	private static final String TAG = DataUriSource.class.getSimpleName();

	public DataUriSource(Uri videoUri, Context context, Logger logger, Listener listener, boolean effectStatus) {
		Log.e("eeeeeeeeeeeeeeeeee","DataUriSource.......uri...............   "+videoUri);

		try {
			Log.e("eeeeeeeeeeeeeeeeee","DataUriSource.......newuri...............   "+videoUri);

			// Mode "r" opens read-only; a target that cannot be found surfaces as the
			// FileNotFoundException caught below.
			parcelFileDescriptor = context.getContentResolver().openFileDescriptor(videoUri, "r");
			fileDescriptor = parcelFileDescriptor.getFileDescriptor();
		} catch (FileNotFoundException exception) {
			Log.e("eeeeeeeeeeeeeeeeee","DataUriSource.......e...............   "+exception);

			logger.error(TAG, "Unable to find file", exception);
			// The listener is called from inside the constructor, before the new object reaches
			// its caller.
			listener.onError(exception);
		}
	}


	public DataUriSource(Uri videoUri, Context context, Logger logger, Listener listener) {
		Log.e("eeeeeeeeeeeeeeeeee","DataUriSource.......uri...............   "+videoUri);

		try {
			Log.e("eeeeeeeeeeeeeeeeee","DataUriSource.......newuri...............   "+videoUri);

			parcelFileDescriptor = context.getContentResolver().openFileDescriptor(videoUri, "r");
			fileDescriptor = parcelFileDescriptor.getFileDescriptor();
		} catch (FileNotFoundException exception) {
			Log.e("eeeeeeeeeeeeeeeeee","DataUriSource.......e...............   "+exception);

			logger.error(TAG, "Unable to find file", exception);
			listener.onError(exception);
		}
	}

	/**
	 * Null until a constructor's open succeeds; stays null after a failed open.
	 */
	private FileDescriptor fileDescriptor;

	/**
	 * Owns fileDescriptor: kept for the source's lifetime, so the descriptor is not closed while
	 * the source is in use.
	 */
	private ParcelFileDescriptor parcelFileDescriptor;

	@Override
	public FileDescriptor getFileDescriptor() {
		return fileDescriptor;
	}
}
