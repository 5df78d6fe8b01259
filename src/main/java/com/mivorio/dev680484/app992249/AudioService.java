/*
 * Holds the playback states whose names a status broadcast carries as text.
 */
package com.mivorio.dev680484.app992249;

/**
 * The audio player's broadcast vocabulary, as InterstitialHelperBase.AudioServiceReceiver reads it.
 */
final class AudioService {
    enum PlaybackStatus {
        Playing,
        Paused,
        Stopped
    }
}
