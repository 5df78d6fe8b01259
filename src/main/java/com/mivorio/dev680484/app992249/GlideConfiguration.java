package com.mivorio.dev680484.app992249;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Mivorio Glide configuration.
 *
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {

    /**
     * Applies options to the Glide builder.
     * @param builder The builder to configure.
     */
    @Override
    public final void a(GlideBuilder builder) {
        // Prefers 32-bit ARGB_8888 decoding, which keeps alpha at four bytes per pixel.
        DecodeFormat reqAlpha = DecodeFormat.PREFER_ARGB_8888;
        builder.g = reqAlpha;
    }
}
