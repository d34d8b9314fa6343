/*
 * Picker screen with two pages in a ViewPager tied to a TabLayout: page 0 is the Offline_Song
 * fragment and page 1 the Online_Song1 fragment. It stores itself in a static field so
 * AudioPlay_popup can finish it after a song is used.
 */
package com.rennonex.glitchvideophoto.Music;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rennonex.glitchvideophoto.Music.Model.Offline_Song;
import com.rennonex.glitchvideophoto.Music.Model.Online_Song1;
import com.rennonex.glitchvideophoto.R;

/**
 * The music picker, started by the editor for a result: the device's songs and the online ones in
 * two tabs. AudioPlay_popup closes it once a song is used.
 */
public class SelectMusicActivity extends AppCompatActivity {
    /**
     * Holds the latest instance created; it is never cleared here, so it may point at a screen
     * that has already finished.
     */
    public static SelectMusicActivity selectMusicActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music);
        selectMusicActivity = this;

        final String[] titles = {getString(R.string.offline_songs), getString(R.string.online_songs)};
        ViewPager pager = findViewById(R.id.music_pager);
        // Only the visible page's fragment is moved to resumed; the other page stays at started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the online page.
                return position == 0 ? Offline_Song.newInstance(position) : Online_Song1.newInstance(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.music_tabs)).setupWithViewPager(pager);
    }
}
