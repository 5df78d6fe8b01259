/*
 * load builds the asset URI from the path and hands this target to Glide with the application
 * context, so the request doesn't follow one screen's lifecycle. onResourceReady wraps the bitmap,
 * stores it, and shows it only when the tag still matches.
 */
package com.mivorio.dev680484.app992249;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Decodes an asset through Glide off the main thread, stores it in the ThumbnailCache and shows it
 * if the ImageView's tag still names that asset.
 */
public final class ThumbnailLoader extends SimpleTarget<Bitmap> {
    private final ImageView imageView;
    private final String assetPath;

    public ThumbnailLoader(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    void load() {
        Glide.with(imageView.getContext().getApplicationContext())
                .load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(this);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
        ThumbnailCache.getInstance(imageView.getContext()).put(assetPath, drawable);
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, so a later result for the same path won't
            // set it again.
            imageView.setTag(null);
        }
    }
}
