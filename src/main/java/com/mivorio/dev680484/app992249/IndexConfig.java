/*
 * Maps activity_000_classes entries to activities by full class name and to menu items by id name,
 * and starts a section from its entry.
 */
package com.mivorio.dev680484.app992249;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

/**
 * The app's sections, the entries of activity_000_classes (class names relative to the package).
 */
final class IndexConfig {

    /**
     * The activity's position in activity_000_classes, or -1 when it isn't listed.
     */
    static int getStartIndex(Activity activity) {
        String[] classes = activity.getResources().getStringArray(R.array.activity_000_classes);
        for (int i = 0; i < classes.length; i++) {
            // An entry matches only when the package name, a dot and the entry together equal the
            // exact runtime class name, so a subclass of a listed activity is not found.
            if (activity.getClass().getName().equals(activity.getPackageName() + "." + classes[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Starts the section whose menu item id is named after its entry; false for any other item.
     */
    static boolean handleMenuItem(Activity activity, MenuItem item) {
        for (String section : activity.getResources().getStringArray(R.array.activity_000_classes)) {
            // The first entry whose id name resolves to the item's id wins.
            if (item.getItemId() == activity.getResources().getIdentifier(section, "id", activity.getPackageName())) {
                startSection(activity, section);
                return true;
            }
        }
        return false;
    }

    static void startSection(Activity activity, String section) {
        // An explicit intent by class name; the entry must name an activity declared in the
        // manifest, or the start throws.
        ActivityStarter.start(activity, new Intent().setClassName(activity, activity.getPackageName() + "." + section));
    }
}
