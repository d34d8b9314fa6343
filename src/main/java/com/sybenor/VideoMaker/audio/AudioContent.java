package com.sybenor.VideoMaker.audio;

import android.net.Uri;

public class AudioContent {

    /**
     * One soundtrack: "library" items are downloaded by id, the others play from their uri.
     */
    public static class AudioItem {
        public final String id;
        public final String type;
        public final Uri uri;

        public AudioItem(String id, String type, Uri uri) {
            this.id = id;
            this.type = type;
            this.uri = uri;
        }
    }
}
