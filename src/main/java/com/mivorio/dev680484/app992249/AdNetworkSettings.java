/*
 * Holds one shared, mutable map from network name to switch; it lives for the whole process, so
 * tests clear it after changing it.
 */
package com.mivorio.dev680484.app992249;

import java.util.HashMap;
import java.util.Map;

/**
 * Which ad networks are switched on, by helper name; a network missing from the map is on.
 */
final class AdNetworkSettings {
    private static final AdNetworkSettings instance = new AdNetworkSettings();
    final Map<String, Boolean> networkEnabled = new HashMap<String, Boolean>();

    static AdNetworkSettings getInstance() {
        return instance;
    }
}
