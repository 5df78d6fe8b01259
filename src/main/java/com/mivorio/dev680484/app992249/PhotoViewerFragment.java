/*
 * Keeps the photo's path, title, caption and caption visibility in the fragment's arguments, so a
 * page rebuilt by the fragment manager comes back the same. onCreateView fills the texts and
 * applies the stored caption state without animation. It then shows the photo from the cache, or
 * tags the view with its path so the loader can set the image later. setCaptionsVisible updates
 * the arguments first and touches the panel only once it exists.
 */
package com.mivorio.dev680484.app992249;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private ThumbnailCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsShown, ThumbnailCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("path", assetPath);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captions", captionsShown);
        fragment.setArguments(args);
        // Not saved in the arguments, so a recreated fragment starts with a null cache.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString("caption"));
        captionPanel = view.findViewById(R.id.caption_panel);
        // No animation while the page is first built.
        setCaptionsVisible(args.getBoolean("captions"), false);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The activity's context menu (set as wallpaper, share) opens on a long press.
        registerForContextMenu(photo);
        String path = args.getString("path");
        // The loader sets the image only while this tag still equals the path.
        photo.setTag(path);
        if (imageCache == null) {
            // A page restored by the fragment manager was not handed the cache.
            imageCache = ThumbnailCache.getInstance(getActivity());
        }
        BitmapDrawable drawable = imageCache.getThumbnail(path, new ThumbnailLoader(photo, path));
        // Null means a load has started, and ThumbnailLoader will set the drawable when it is
        // decoded.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        return view;
    }

    /**
     * Also kept for a page whose view doesn't exist yet, which starts in this state.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        getArguments().putBoolean("captions", visible);
        if (captionPanel != null) {
            // Stops a fade still running, so a quick second toggle starts from a clean state.
            captionPanel.clearAnimation();
            // INVISIBLE rather than GONE keeps the panel's space in the layout.
            captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (animate) {
                // Fades 0 to 1 when showing and 1 to 0 when hiding, over 300 ms; the visibility is
                // already final, so the fade only animates the change.
                Animation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
                fade.setDuration(300);
                captionPanel.startAnimation(fade);
            }
        }
    }
}
