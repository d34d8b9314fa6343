package com.sybenor.VideoMaker;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;

/**
 * Downloads aurl[0] to vmotionAudioLib/<aurl[1]>.m4a on external storage. It reports percent
 * progress and then the file path, or an empty path when the download failed, on the UI thread.
 */
public class DownloadAudio extends AsyncTask<String, String, String> {
	private String audioPath = "";
	private Callback callback;

	public DownloadAudio(Callback callback) {
		this.callback = callback;
	}

	public interface Callback {
		void onProgressDownload(int progress);
		void onFinishDownload(String path);
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	public String doInBackground(String... aurl) {
		int count;
		InputStream input = null;
		OutputStream output = null;
		try {
			URL url = new URL(aurl[0]);
			System.out.println("URL nya : " + aurl[0] + "  " + aurl[1]);
			URLConnection connection = url.openConnection();
			connection.connect();
			int lengthOfFile = connection.getContentLength();
			System.out.println("URL size : " + lengthOfFile);
			input = new BufferedInputStream(url.openStream(), 8192);

			File folder= new File(Environment.getExternalStorageDirectory().toString()+"/vmotionAudioLib/");
			// Creates the folder when absent. A file with the same name is overwritten.
			folder.mkdirs();
			File audioFile = new File(folder, aurl[1] + ".m4a");
			output = new FileOutputStream(audioFile);

			// Set before copying. A failure clears it again, so onFinishDownload gets an empty path.
			audioPath = audioFile.getAbsolutePath();

			byte data[] = new byte[1024];

			long total = 0;
			System.out.println("URL before loop");
			while ((count = input.read(data)) != -1) {
				total += count;
				// Percent of the reported length. For example, 512 KB read of 2048 KB gives 25.
				// Without a reported length no progress is published.
				if (lengthOfFile > 0) {
					int progress = (int)((total*100)/lengthOfFile);
					publishProgress("" + progress);
				}
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			// The partial file is removed.
			new File(audioPath).delete();
			audioPath = "";
		} finally {
			IOUtils.closeQuietly(output);
			IOUtils.closeQuietly(input);
		}
		// Always null. The path is delivered through audioPath.
		return null;

	}

	@Override
	public void onProgressUpdate(String... progress) {
		System.out.println("PROGRESS DOWNLOAD :" + Integer.parseInt(progress[0]));
		callback.onProgressDownload(Integer.parseInt(progress[0]));
	}

	@Override
	public void onPostExecute(String result) {
		callback.onFinishDownload(audioPath);
	}
}
