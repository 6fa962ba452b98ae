/*
 * Carries one app update record: version, update time, size, notes, download URL and a force flag.
 * Fastjson fills and reads it through the annotated accessors, and the Parcelable methods let it
 * be passed between Android components.
 */
package com.galrotia.meihaoqs.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class VersionBean implements Parcelable {
    private String versionCode;
    private String mUpdateTime;
    private String mSize;
    private String mUpdateNote;
    private String mUpdateUrl;
    /**
     * A plain int, so it stays 0 when the JSON has no "force" key.
     */
    private int mIsForceUpdate;

    /**
     * The same JSON key is placed on both the getter and the setter, so writing and parsing use
     * identical names; a key changed on only one side would break the round trip.
     */
    @JSONField(name = "size")
    public String getSize() {
        return mSize;
    }

    @JSONField(name = "size")
    public void setSize(String size) {
        this.mSize = size;
    }
    
    @JSONField(name = "version")
    public String getVersionCode() {
        return versionCode;
    }

    @JSONField(name = "version")
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    @JSONField(name = "update")
    public String getUpdateTime() {
        return mUpdateTime;
    }

    @JSONField(name = "update")
    public void setUpdateTime(String updateTime) {
        this.mUpdateTime = updateTime;
    }

    @JSONField(name = "note")
    public String getUpdateNote() {
        return mUpdateNote;
    }

    @JSONField(name = "note")
    public void setUpdateNote(String updateNote) {
        this.mUpdateNote = updateNote;
    }

    @JSONField(name = "url")
    public String getUpdateUrl() {
        return mUpdateUrl;
    }

    @JSONField(name = "url")
    public void setUpdateUrl(String updateUrl) {
        this.mUpdateUrl = updateUrl;
    }

    @JSONField(name = "force")
    public int getIsForceUpdate() {
        return mIsForceUpdate;
    }

    @JSONField(name = "force")
    public void setIsForceUpdate(int isForceUpdate) {
        this.mIsForceUpdate = isForceUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.versionCode);
        dest.writeString(this.mUpdateTime);
        dest.writeString(this.mSize);
        dest.writeString(this.mUpdateNote);
        dest.writeString(this.mUpdateUrl);
        dest.writeInt(this.mIsForceUpdate);
    }

    public VersionBean() {
    }

    /**
     * Reads in the same order as writeToParcel: five strings, then the int.
     */
    protected VersionBean(Parcel in) {
        this.versionCode = in.readString();
        this.mUpdateTime = in.readString();
        this.mSize = in.readString();
        this.mUpdateNote = in.readString();
        this.mUpdateUrl = in.readString();
        this.mIsForceUpdate = in.readInt();
    }

    /**
     * Android finds this static field by its name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<VersionBean> CREATOR = new Parcelable.Creator<VersionBean>() {
        @Override
        public VersionBean createFromParcel(Parcel source) {
            return new VersionBean(source);
        }

        @Override
        public VersionBean[] newArray(int size) {
            return new VersionBean[size];
        }
    };
}
