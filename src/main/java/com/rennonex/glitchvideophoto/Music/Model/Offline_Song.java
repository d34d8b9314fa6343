/*
 * Lists the device's MP3 music in a RecyclerView and opens the player popup for a tapped track.
 * When the view is created, the LoadMusics task shows a progress dialog and queries the media
 * store off the UI thread through getMusicFiles. When it completes, it builds a MusicAdapter over
 * the result, unless no track was found. The loaded list and the first track are kept in static
 * fields, so every instance shares them and other classes can read them. Tapping a row or its
 * download icon sends the track's absolute path to AudioPlay_popup with key 1 and the row
 * position.
 */
package com.rennonex.glitchvideophoto.Music.Model;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonex.glitchvideophoto.Music.AudioPlay_popup;
import com.rennonex.glitchvideophoto.R;

import java.io.File;
import java.util.ArrayList;

public class Offline_Song extends Fragment{
    /**
     * Holds the path of the current track, or the marker "record" when the scan found no tracks;
     * onPostExecute checks that marker to decide whether to build the list.
     */
    String mFilename;
    private MusicAdapter mAdapter;
    /**
     * Set to the first scanned track by LoadMusics; because it is static, it outlives this
     * fragment and is shared with any other instance.
     */
    public static MusicData selectedMusicData;
    public static ArrayList<MusicData> mMusicDatas;
    private RecyclerView mMusicList;

    /**
     * The position argument is ignored; every call returns a fresh fragment with no arguments.
     */
    public static Fragment newInstance(int position) {
        return new Offline_Song();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offline_song, container, false);
        mMusicList=view.findViewById(R.id.rvMusicList);
        // The scan runs asynchronously, so the list stays empty until onPostExecute calls
        // setUpRecyclerView.
        new LoadMusics().execute();

        return view;
    }

    public void setUpRecyclerView() {
        // Must run after mMusicDatas is filled; the adapter keeps a reference to that same list
        // rather than a copy.
        mAdapter = new MusicAdapter(getActivity(),mMusicDatas);
        mMusicList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mMusicList.setItemAnimator(new DefaultItemAnimator());
        mMusicList.setAdapter(mAdapter);
    }

    public ArrayList<MusicData> getMusicFiles() {
        MusicData musicData;
        ArrayList<MusicData> files = new ArrayList<MusicData>();
        String[] cursor_cols = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION
        };

        // Asks the external audio table only for rows flagged as music, sorted by title in
        // ascending order, returning just the five columns read below.
        Cursor c = getActivity().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor_cols, MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                MediaStore.Audio.Media.TITLE + " ASC");

        // Column indexes are looked up once before the loop, so each row is read by index rather
        // than by name.
        int idColumn = c.getColumnIndex(MediaStore.Audio.Media._ID);
        int titleColumn = c.getColumnIndex(MediaStore.Audio.Media.TITLE);
        int displayColumn = c.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
        int dataColumn = c.getColumnIndex(MediaStore.Audio.Media.DATA);
        int durationColumn = c.getColumnIndex(MediaStore.Audio.Media.DURATION);

        while (c.moveToNext()) {
            String data = c.getString(dataColumn);
            // A row is kept only when its file path ends in ".mp3"; for example "/Music/a.mp3" is
            // kept, while "/Music/a.MP3" and "/Music/b.m4a" are skipped because the check is
            // case-sensitive.
            if (isAudioFile(data)) {
                musicData = new MusicData();
                musicData.track_Id = c.getLong(idColumn);
                musicData.track_Title = c.getString(titleColumn);
                musicData.track_data = data;
                musicData.track_duration = c.getLong(durationColumn);
                musicData.track_displayName = c.getString(displayColumn);
                files.add(musicData);
            }
        }
        // The cursor is closed once all rows are copied into MusicData objects, so nothing
        // returned depends on it.
        c.close();

        return files;
    }

    /**
     * Returns true only for a non-empty path with the exact lowercase ".mp3" suffix; a null or
     * empty path returns false.
     */
    private boolean isAudioFile(String data) {
        if (!TextUtils.isEmpty(data)
                && (data.endsWith(".mp3")))
            return true;
        else
            return false;
    }


    // AsyncTask to get Mp3 Files

    public class LoadMusics extends AsyncTask<Void, Void, Void> {

        /**
         * Created and shown on the UI thread before the scan, and dismissed when the scan
         * finishes.
         */
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle("please_wait_");
            pDialog.setMessage("loading_music_");
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a background thread; the fields set here are read in onPostExecute, which
            // AsyncTask runs on the UI thread after this method returns.
            mMusicDatas = getMusicFiles();
            // With at least one track, the first one in title order becomes the selection; with
            // none, mFilename gets the "record" marker.
            if (mMusicDatas.size() > 0) {
                selectedMusicData = mMusicDatas.get(0);
                mFilename= selectedMusicData.getTrack_data();
            } else
                mFilename="record";


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog.dismiss();
            // The list is built only when tracks were found; with zero tracks no adapter is
            // attached and the view stays empty.
            if (!mFilename.equals("record"))
            setUpRecyclerView();
            else {
                if (mMusicDatas.size()>0)
                {

                }
            }

        }
    }

    public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.Holder> {

        private ArrayList<MusicData> tracks;

        Context context;
        SparseBooleanArray booleanArray =new SparseBooleanArray();
        int mSelectedChoice = 0;

        public MusicAdapter(Context context, ArrayList<MusicData> tracks) {
            this.context= context;
            this.tracks = tracks;
            booleanArray.put(0,true);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_list_items, viewGroup, false);
            return new Holder(view);
        }

        @Override
        public int getItemCount() {
            // The row count follows the list passed in, which is the static mMusicDatas from
            // setUpRecyclerView.
            return tracks.size();
        }

        public void playMusic(int position) {
            selectedMusicData = mMusicDatas.get(position);
            mFilename = selectedMusicData.getTrack_data();
            mSelectedChoice=position;

        }

        public class Holder extends RecyclerView.ViewHolder {
            public TextView radioMusicName;
            public ImageView download;


            public Holder(View itemView) {
                super(itemView);
                radioMusicName=   itemView.findViewById(R.id.radioMusicName);
                download = itemView.findViewById(R.id.download);
            }
        }

        @Override
        public void onBindViewHolder(final Holder holder, final int position) {
            // Rows show the file's display name, not the media-store title.
            holder.radioMusicName.setText(tracks.get(position).track_displayName);


            // The position captured here is the one at bind time; it picks the track and is also
            // sent to the player.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player receives the absolute path of the track's data file under
                    // "Result"; this list sends key 1, while the online list sends 3.
                    File file = new File(tracks.get(position).track_data);
                    Intent i = new Intent(context, AudioPlay_popup.class);
                    Log.d("...Selected: ","..............send.............................. : "+file.getAbsolutePath());
                    i.putExtra("Result",file.getAbsolutePath());
                    i.putExtra("key",1);
                    i.putExtra("position",position);
                    context.startActivity(i);

                }
            });
            // The download icon behaves exactly like a row tap, launching the same player with the
            // same extras.
            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(tracks.get(position).track_data);
                    Intent i = new Intent(context, AudioPlay_popup.class);
                    Log.d("...Selected: ","..............send.............................. : "+file.getAbsolutePath());
                    i.putExtra("Result",file.getAbsolutePath());
                    i.putExtra("key",1);
                    i.putExtra("position",position);
                    context.startActivity(i);

                }
            });

        }
    }
}
