/*
 * Fragment type declaring the callbacks a host gets for an audio item's use, play and close
 * buttons.
 */
package com.sybenor.VideoMaker.audio;

import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

public class AudioItemFragment extends Fragment {

    public interface OnListFragmentInteractionListener {
        void audioFragmentOnUseButtonClicked(AudioContent.AudioItem item);

        void audioFragmentOnPlayButtonClicked(AudioContent.AudioItem item, ImageButton button);

        void audioFragmentOnCloseButtonClicked();
    }
}
