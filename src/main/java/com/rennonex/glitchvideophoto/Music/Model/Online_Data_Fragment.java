/*
 * Shows the online songs of one category and either plays a song already saved to the download
 * folder or downloads it first. The category id arrives through the fragment arguments. loadData
 * fetches the full product list as JSON with Volley, keeps only the entries whose uid equals that
 * id, and attaches a Song_Adapter. Tapping a row or its icon records the chosen entry and file
 * name in fragment fields. startDownload then plays the local copy or runs DownloadFileFromURL,
 * whose completion refreshes the icons and opens AudioPlay_popup with key 3. The static play_song
 * holds the path of the last song sent to the player.
 */
package com.rennonex.glitchvideophoto.Music.Model;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rennonex.glitchvideophoto.Music.AudioPlay_popup;
import com.rennonex.glitchvideophoto.Music.TLSSocketFactory;
import com.rennonex.glitchvideophoto.R;
import com.rennonex.glitchvideophoto.StartActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Online_Data_Fragment extends Fragment {

    RecyclerView recyclerview;
    String categoryId;
    public ProgressBar progressBar;
    /**
     * The entry tapped last; startDownload reads it, so it must be set before that call.
     */
    OnlineData_Model selectedMusicData;
    public LinearLayoutManager linearLayoutManager;
    /**
     * filenamefull is the entry's mp3file value as given, and filename is the same value with
     * ".m4a" removed; both are set on each tap before startDownload.
     */
    public String filename;
    public String filenamefull;
    /**
     * Static, so the last played path is visible to other classes and outlives this fragment.
     */
    public static String play_song;



    /**
     * The category id is stored under the "someInt" key, which onCreateView reads back; a fragment
     * created without this factory has no arguments.
     */
    public static Online_Data_Fragment newInstance(String categoryId) {
        Log.d("ooooooooooooooo","position   "+categoryId);
        Online_Data_Fragment fragment = new Online_Data_Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("someInt", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Filled only by loadData's response handler and cleared before each load, so recreating the
     * view does not stack duplicate entries.
     */
    ArrayList<OnlineData_Model> onlineData_models = new ArrayList<>();
    public Song_Adapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onlinesong, container, false);
        // Requires the arguments set by newInstance.
        categoryId = getArguments().getString("someInt");
        Log.d("ooooooooooooooo", "latitude   " + categoryId);
        onlineData_models.clear();
        recyclerview = view.findViewById(R.id.onlinesong);
        progressBar = view.findViewById(R.id.progressBar1);
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(linearLayoutManager);
        // The request is asynchronous; the progress bar stays visible until the response or error
        // handler hides it.
        loadData();
        return view;
    }


    /**
     * Returns true only when an active network is both connected and available; otherwise it shows
     * a toast and returns false, and loadData then sends no request.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        Toast.makeText(getActivity(), "No Internet connection!", Toast.LENGTH_LONG).show();
        return false;
    }

    public void loadData() {
        if (isOnline()) {
            onlineData_models.clear();
            // A GET request for every product in one JSON document; Volley delivers the listener
            // on the main thread, so the listener can update views directly.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://songs.example/lyricalmoivemaker/get_all_products.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("oooooooooooooo", "response ::::  " + response);
                    try {
                        Log.d("oooooooooooooo", "try ::::  ");
                        JSONObject obj = new JSONObject(response);
                        // Expects an object with a "products" array; a missing array or any
                        // missing field below throws JSONException, which stops the whole parse
                        // and shows the error toast instead of a list.
                        JSONArray dataArray = obj.getJSONArray("products");

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject product = dataArray.getJSONObject(i);

                            String mp3file = product.getString("mp3file");
                            String uid = product.getString("uid");
                            String category = product.getString("category");
                            // Spaces in the file name are encoded so the URL is valid; for example
                            // "my song.m4a" becomes "my%20song.m4a", which is appended to the
                            // image path.
                            String downloadUrl = "http://songs.example/lyricalmoivemaker/image/"+mp3file.replace(" ", "%20");

                            OnlineData_Model model = new OnlineData_Model();
                            model.setmp3file(mp3file);
                            model.setuid(uid);
                            model.setcategory(category);
                            model.setdownloadUrl(downloadUrl);

                            // Only entries whose uid equals this fragment's category id are kept;
                            // the comparison is exact string equality, so "01" does not match "1".
                            if (uid.equals(categoryId)) {
                                onlineData_models.add(model);
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                        // The adapter is created only after the full loop, so a parse failure
                        // partway through leaves no list attached.
                        adapter = new Song_Adapter(getActivity(), onlineData_models);
                        recyclerview.setAdapter(adapter);

                    } catch (JSONException e) {
                        Log.d("oooooooooooooo", "catch ::::  " + e);
                        e.printStackTrace();
                        showLoadError();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("oooooooooooooo", "error ::::  " + error);
                    showLoadError();
                }
            });

            RequestQueue requestQueue;
            // On API 16 to 19 the queue is built on a HurlStack given a TLSSocketFactory; other
            // versions use Volley's default stack.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                HurlStack hurlStack = new HurlStack(null, new TLSSocketFactory());
                requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext(), (HttpStack) hurlStack);
            } else {
                requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
            }

            // A new queue is created for each load, and adding the request to it starts the
            // request.
            requestQueue.add(stringRequest);

        }
    }

    /**
     * Used by both the parse-failure path and the network-error path.
     */
    private void showLoadError() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(progressBar.getContext(), "Unable to load the songs", Toast.LENGTH_LONG).show();
    }

    public class Song_Adapter extends RecyclerView.Adapter<Song_Adapter.ViewHolder> {

        public ArrayList<OnlineData_Model> models;
        ArrayList<OnlineData_Model> data;
        Context context;


        public Song_Adapter(Context context, ArrayList<OnlineData_Model> models) {
            this.context = context;
            this.models = models;
            data=models;
        }


        @Override
        public Song_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View myView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.song_adapter, viewGroup, false);
            return new Song_Adapter.ViewHolder(myView);
        }

        @Override
        public void onBindViewHolder(final Song_Adapter.ViewHolder viewHolder, final int position) {

            // The title shown is the raw mp3file value.
            viewHolder.title.setText(models.get(position).getmp3file());
            File folder= StartActivity.DOWNLOAD_AUDIO;
            // A file with this name in the download folder counts as downloaded and gets the pause
            // icon; any other entry gets the download icon. The notifyDataSetChanged call in
            // onPostExecute reruns this check after a download.
            File file = new File(folder, "" + models.get(position).getmp3file());

            Log.d("dddd....", "..............................file :: " + file.exists());
            if (file.exists())
            {
                    viewHolder.download.setImageResource(R.drawable.icon_pause);

            } else {

                viewHolder.download.setImageResource(R.drawable.download);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen entry is stored in fragment fields because startDownload and the
                    // download task read it from there; for example "track.m4a" gives filename
                    // "track".
                    filenamefull = models.get(position).getmp3file();
                    filename = filenamefull.replace(".m4a", "");
                    selectedMusicData = models.get(position);
                    startDownload();


                }
            });
            // Tapping the icon does the same as tapping the row.
            viewHolder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    filenamefull = models.get(position).getmp3file();
                    filename = filenamefull.replace(".m4a", "");
                    selectedMusicData = models.get(position);
                    startDownload();


                }
            });
        }

        /**
         * Creates the download folder if needed and returns the absolute path for name inside it;
         * the download task writes to that path.
         */
        private String makeFilename(String name) {
            StartActivity.DOWNLOAD_AUDIO.mkdirs();
            File folder =  StartActivity.DOWNLOAD_AUDIO;
            File file = new File(folder, "" + name);

            if (file.exists()) {

                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            Log.d("ANDRO_ASYNC", "file2.getAbsolutePath() : " + file.getAbsolutePath());
            return file.getAbsolutePath();
        }
        private void startDownload() {
            String downloadUrl = selectedMusicData.getdownloadurl();
            File folder = StartActivity.DOWNLOAD_AUDIO;
            File file = new File(folder, "" + selectedMusicData.getmp3file());
            // Both the saved name and filename plus ".m4a" must resolve inside the download
            // folder; a name such as "../x.m4a" resolves to the parent folder and is rejected with
            // only a log line.
            if (!isInsideFolder(folder, file) || !isInsideFolder(folder, new File(folder, filename + ".m4a"))) {
                Log.d("dddd....", "..............................invalid file name :: " + selectedMusicData.getmp3file());
                return;
            }
            Log.d("dddd....", "..............................file :: " + file.exists());

            // A missing file starts a download; an existing one opens in the player straight away
            // with key 3 and no position extra.
            if (!file.exists()) {
                new DownloadFileFromURL().execute(downloadUrl);
            } else {
                play_song = file.getAbsolutePath();
                Intent i = new Intent(getActivity(), AudioPlay_popup.class);
                Log.d("...Selected: ", "..............send.............................. : " + file);
                i.putExtra("Result", file.getAbsolutePath());
                i.putExtra("key", 3);
                getActivity().startActivity(i);
            }

        }


        /**
         * Compares canonical paths, which resolve ".." and links, against the folder path plus a
         * separator. The separator stops a sibling such as "audio2/x" from passing for folder
         * "audio", and the folder itself never passes. Any IOException counts as outside.
         */
        private boolean isInsideFolder(File folder, File file) {
            try {
                String base = folder.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public int getItemCount() {
            // Counts the filtered list for this category.
            return models.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView download;

            public ViewHolder(View itemView) {
                super(itemView);
                this.title = itemView.findViewById(R.id.tv_audio_title);
                this.download = itemView.findViewById(R.id.download);
            }
        }


        private class DownloadFileFromURL extends AsyncTask<String, String, String> {

            /**
             * Built when the task object is created, using the fragment's activity at that moment.
             */
            private ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);


            @Override
            protected void onPreExecute() {
                this.dialog.setMessage("Downloading....");
               this.dialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                int count;
                InputStream input = null;
                OutputStream output = null;

                // The target path comes from filenamefull, the value set by the last tap, not from
                // the URL.
                String filePath = makeFilename(filenamefull);

                try {
                    URL url = new URL(urls[0]);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // this will be useful so that you can show a tipical 0-100% progress bar
                    int lengthOfFile = connection.getContentLength();

                    // download the file
                    input = new BufferedInputStream(url.openStream(), 8192);

                    // Output stream
                    output = new FileOutputStream(filePath);

                    // Copies in 1024-byte chunks until read returns -1.
                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        // Progress is total times 100 divided by the reported length, in long
                        // arithmetic; for a 2048-byte file, the first 1024-byte chunk reports 50.
                        total += count;
                        // publishing the progress....
                       publishProgress("" + (int) ((total * 100) / lengthOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();

                } catch (Exception e) {
                    // Any failure, from a malformed URL to a write error, ends here.
                    Log.e("Error: ", e.getMessage());
                    // A failed download leaves no partial file and reports no path.
                    new File(filePath).delete();
                    return null;
                } finally {
                    // Closing again in finally covers the exception path, where the explicit close
                    // calls were skipped; closeQuietly ignores null streams and close errors.
                    IOUtils.closeQuietly(output);
                    IOUtils.closeQuietly(input);
                }

                // Reached only after a full copy, so a non-null result means the whole file was
                // written.
                return filePath;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
    }

    @Override
    protected void onPostExecute(String filePath) {

        // Rebinding every row makes the newly downloaded entry show the pause icon, since binding
        // checks the file on disk.
        notifyDataSetChanged();

                // dismiss the dialog after the file was downloaded
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A null path means doInBackground failed and already removed the partial file, so
                // only a toast is shown.
                if (filePath == null) {
                    Toast.makeText(getActivity(), "Download failed", Toast.LENGTH_LONG).show();
                    return;
                }

                File file = new File(filePath);

                Intent i = new Intent(getActivity(), AudioPlay_popup.class);
                Log.d("...Selected: ", "..............send.............................. : " + file);
                i.putExtra("Result", file.getAbsolutePath());
                // play_song is updated to the new file before the player starts.
                play_song = filePath;
                i.putExtra("key", 3);
                i.putExtra("position", 1);
                getActivity().startActivity(i);
    }

}
    }
}
