/*
 * Launcher screen whose onCreate fills the static folder fields that other screens read, requests
 * storage access, starts the online song request and wires the two buttons. The song list arrives
 * later through Volley into the static online_songs, so anything reading it must cope with an
 * empty list until the response comes.
 */
package com.rennonex.glitchvideophoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rennonex.glitchvideophoto.Music.Model.OnlineData_Model;
import com.rennonex.glitchvideophoto.My_Creation.MyCreation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: sets up the app's folders, asks for storage access, loads the online song list and
 * opens the video picker or the saved videos.
 */
public class StartActivity extends AppCompatActivity {
    // Where saved videos go
    public static File location;
    // Where online songs are downloaded
    public static File DOWNLOAD_AUDIO;
    // Where the chosen soundtrack is left as temp.m4a
    public static File TEMP_DIRECTORY_AUDIO;
    /**
     * Refilled in place on each readable response, never replaced by a new list, so references to
     * it stay current.
     */
    public static List<OnlineData_Model> online_songs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // All three folders sit under a folder named after the app on external storage.
        File root = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        location = new File(root, "My Creation");
        DOWNLOAD_AUDIO = new File(root, "Download Audio");
        TEMP_DIRECTORY_AUDIO = new File(root, "Temp Audio");
        // mkdirs results are ignored; on a first launch storage access is only requested below, so
        // the folders may not exist yet.
        location.mkdirs();
        DOWNLOAD_AUDIO.mkdirs();
        TEMP_DIRECTORY_AUDIO.mkdirs();

        if (!UtilityClass.isStoragePermissionGranted(this)) {
            ActivityCompat.requestPermissions(this, UtilityClass.STORAGE_PERMISSIONS, 1);
        }
        // The request starts whether access is granted or the dialog is still open.
        loadOnlineSongs();

        findViewById(R.id.start_video).setOnClickListener(view -> startActivity(new Intent(this, VideoSelectionActivity.class)));
        findViewById(R.id.start_my_creation).setOnClickListener(view -> startActivity(new Intent(this, MyCreation.class)));
    }

    /**
     * Reads the songs server's list as Online_Data_Fragment does, keeping every song.
     */
    private void loadOnlineSongs() {
        StringRequest request = new StringRequest(Request.Method.GET, "http://songs.example/lyricalmoivemaker/get_all_products.php", response -> {
            try {
                JSONArray products = new JSONObject(response).getJSONArray("products");
                // Cleared only once the response parses as JSON, so a failed request keeps the
                // previous list and a later launch does not duplicate entries.
                online_songs.clear();
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    OnlineData_Model model = new OnlineData_Model();
                    model.setmp3file(product.getString("mp3file"));
                    model.setuid(product.getString("uid"));
                    model.setcategory(product.getString("category"));
                    // Spaces in the file name become %20 in the URL: "party 1.m4a" gives
                    // .../image/party%201.m4a.
                    model.setdownloadUrl("http://songs.example/lyricalmoivemaker/image/" + product.getString("mp3file").replace(" ", "%20"));
                    online_songs.add(model);
                }
            } catch (JSONException e) {
                // A bad item stops the loop, leaving the songs read before it in the list.
                Log.e("StartActivity", "Unreadable song list", e);
            }
        }, error -> Log.e("StartActivity", "Song list not loaded: " + error));
        // A new request queue is made on every call.
        Volley.newRequestQueue(this).add(request);
    }
}
