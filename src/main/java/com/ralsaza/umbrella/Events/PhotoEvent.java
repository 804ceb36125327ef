/*
 * Pairs a Bitmap with a Uri. Both fields are public and final, so only the constructor sets them,
 * and they can be read directly or through the getters.
 */
package com.ralsaza.umbrella.Events;

import android.graphics.Bitmap;
import android.net.Uri;

public class PhotoEvent {


    public final Bitmap bitmap;
    public final Uri uri;

    public Uri getUri() {
        return uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public PhotoEvent(Bitmap bitmap, Uri uri) {
        this.bitmap = bitmap;
        this.uri = uri;

    }
}
