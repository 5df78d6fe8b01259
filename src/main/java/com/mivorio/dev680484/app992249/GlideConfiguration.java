package com.mivorio.dev680484.app992249;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Mivorio Glide configuration.
 *
 */
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    /**
     * Applies options to the Glide builder.
     * @param builder The builder to configure.
     */
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Prefers 32-bit ARGB_8888 decoding, which keeps alpha at four bytes per pixel.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
