/*
 * Defines a Parcelable with no fields: writeToParcel writes nothing and CREATOR returns a new
 * instance without reading the parcel, so parceling carries only the type.
 */
package com.mivorio.dev680484.app992249;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }

        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }
    };

    private AudioItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
