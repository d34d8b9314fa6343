/*
 * Supplies a FileDescriptor; a Listener receives errors reported as exceptions.
 */
package com.seldazo.videos.source;

import java.io.FileDescriptor;

public interface DataSource {

	public interface Listener {
		void onError(Exception exception);
	}

	public FileDescriptor getFileDescriptor();
}
