/*
 * Receives a bitmap from Glide, inserts it into the media store, and opens a share chooser for the
 * content URI that the insert returns, with the activity receiving the result.
 */
package app.core.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Saves the loaded picture to the media store and shares it; the share sheet returns to the
 * activity as request 101.
 */
public class ShareImageTarget extends CustomTarget<Bitmap> {
    private final Activity activity;

    public ShareImageTarget(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), resource, "Mehendi", null);
        // insertImage returns null when the insert fails; then nothing is shared and no chooser
        // starts.
        if (path == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        // The activity sees the chooser's return under request code 101.
        activity.startActivityForResult(Intent.createChooser(share, "Share Image"), 101);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
