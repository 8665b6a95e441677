/*
 * Holds one puzzle level's id, asset name, answer, completion flag and time spent, and lets it
 * pass between Android components as a Parcelable. The Parcel constructor reads the fields in the
 * same order that writeToParcel writes them, with the completion flag packed into one byte.
 * CREATOR connects both to the platform's unparceling.
 */
package com.melrilio.scenes.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Level implements Parcelable {
    private int mId;
    private String mAssetName;
    private String mAnswer;
    private boolean mCompleted;
    private int mTimeSpent;

    /**
     * completed is a boxed Boolean that is unboxed into the primitive field, so passing null
     * throws a NullPointerException.
     */
    public Level(int id, String assetName, String answer, Boolean completed, int timeSpent) {
        this.mId = id;
        this.mAssetName = assetName;
        this.mAnswer = answer;
        this.mCompleted = completed;
        this.mTimeSpent = timeSpent;
    }

    /**
     * Must read in exactly the order writeToParcel writes: int, string, string, byte, int.
     * Changing the order on only one side corrupts every field after the change.
     */
    public Level(Parcel in) {
        mId = in.readInt();
        mAssetName = in.readString();
        mAnswer = in.readString();
        // Any nonzero byte counts as completed.
        mCompleted = in.readByte() != 0;
        mTimeSpent = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mAssetName);
        dest.writeString(mAnswer);
        dest.writeByte((byte) (mCompleted ? 1 : 0));
        dest.writeInt(mTimeSpent);

    }

    public static Parcelable.Creator<Level> CREATOR = new Parcelable.Creator<Level>() {
        @Override
        public Level createFromParcel(Parcel source) {
            return new Level(source);
        }

        @Override
        public Level[] newArray(int size) {
            return new Level[size];
        }
    };

    public int getId() {
        return mId;
    }

    /**
     * Gives the one-based number shown to the player, so id 0 displays as 1.
     */
    public int getIncrementedId() {
        return mId + 1;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public String getAssetName() {
        return mAssetName;
    }

    /**
     * Appends "share" to the asset name, so "level3" gives "level3share". ShareContentGenerator
     * looks up the drawable under that name.
     */
    public String getShareableAssetName() {
        return mAssetName + "share";
    }

    public int getTimeSpent() {
        return mTimeSpent;
    }

    public void setTimeSpent(int timeSpent) {
        mTimeSpent = timeSpent;
    }

    public Boolean getCompleted() {
        return mCompleted;
    }

    public void complete() {
        this.mCompleted = true;
    }
}
