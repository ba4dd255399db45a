/*
 * Response that Gson fills from JSON with credential fields: request and role ids, a security
 * token, an access key id and secret, and the endpoint, bucket, folder and domain. It also holds
 * an expiration value. Lombok generates the accessors and both constructors. The Parcel
 * constructor, CREATOR and readFromParcel read the ten fields in the order writeToParcel writes
 * them, so an instance survives being put into and taken out of a Parcel.
 */
package com.galnotra.android.edit.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class OssTokenDataResponse implements Parcelable {

    @SerializedName("requestId")
    private String requestId;
    @SerializedName("assumedRoleId")
    private String assumedRoleId;
    @SerializedName("securityToken")
    private String securityToken;
    @SerializedName("accessKeyId")
    private String accessKeyId;
    @SerializedName("accessKeySecret")
    private String accessKeySecret;
    @SerializedName("endpoint")
    private String endpoint;
    @SerializedName("bucket")
    private String bucket;
    @SerializedName("folder")
    private String folder;
    @SerializedName("domain")
    private String domain;
    /**
     * Stored as a long in the parcel; Gson fills it from a JSON number and leaves 0 when the key
     * is absent.
     */
    @SerializedName("expiration")
    private long expiration;

    /**
     * Reads the nine strings and then the long, in the order writeToParcel uses; a string written
     * as null comes back as null.
     */
    public OssTokenDataResponse(Parcel in) {
        requestId = in.readString();
        assumedRoleId = in.readString();
        securityToken = in.readString();
        accessKeyId = in.readString();
        accessKeySecret = in.readString();
        endpoint = in.readString();
        bucket = in.readString();
        folder = in.readString();
        domain = in.readString();
        expiration = in.readLong();
    }

    /**
     * Android looks up this public static CREATOR field by name when unparcelling; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<OssTokenDataResponse> CREATOR = new Creator<OssTokenDataResponse>() {
        @Override
        public OssTokenDataResponse createFromParcel(Parcel in) {
            return new OssTokenDataResponse(in);
        }

        @Override
        public OssTokenDataResponse[] newArray(int size) {
            return new OssTokenDataResponse[size];
        }
    };

    /**
     * Returns 0, meaning no special contents, because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Changing this order needs the same change in the Parcel constructor and readFromParcel, or
     * every later field reads the wrong value.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int i) {
        dest.writeString(requestId);
        dest.writeString(assumedRoleId);
        dest.writeString(securityToken);
        dest.writeString(accessKeyId);
        dest.writeString(accessKeySecret);
        dest.writeString(endpoint);
        dest.writeString(bucket);
        dest.writeString(folder);
        dest.writeString(domain);
        dest.writeLong(expiration);
    }

    /**
     * Overwrites every field of this instance in place, so the parcel must be positioned at the
     * start of this object's data.
     */
    public void readFromParcel(@NonNull Parcel source) {
        requestId = source.readString();
        assumedRoleId = source.readString();
        securityToken = source.readString();
        accessKeyId = source.readString();
        accessKeySecret = source.readString();
        endpoint = source.readString();
        bucket = source.readString();
        folder = source.readString();
        domain = source.readString();
        expiration = source.readLong();
    }
}
