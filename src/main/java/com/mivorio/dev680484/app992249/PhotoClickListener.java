/*
 * Callback for a tap on the photo at a given position.
 */
package com.mivorio.dev680484.app992249;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
