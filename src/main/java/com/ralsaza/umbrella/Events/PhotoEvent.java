package com.ralsaza.umbrella.Events;

import android.graphics.Bitmap;
import android.net.Uri;

public class PhotoEvent {


    public final Bitmap message;
    public final Uri uri;

    public Uri getUri() {
        return uri;
    }

    public Bitmap getMessage() {
        return message;
    }

    /**
     * Both fields are public and final. Either may be null, because nothing here checks.
     */
    public PhotoEvent(Bitmap message, Uri uri) {
        this.message = message;
        this.uri = uri;

    }
}
