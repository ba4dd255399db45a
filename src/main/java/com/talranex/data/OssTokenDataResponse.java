/*
 * Carries an access key, a security token and an upload location (endpoint, bucket, folder,
 * domain) parsed from JSON by Gson, and passes them between Android components as a Parcelable.
 * writeToParcel writes nine strings and then one long. The Parcel constructor, readFromParcel and
 * CREATOR.createFromParcel read them back in that same fixed order.
 */
package com.talranex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@Data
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
     * expiration is the only non-string field. It is written with writeLong and must be read with
     * readLong at the same position.
     */
    @SerializedName("expiration")
    private long expiration;

    /**
     * This reads in exactly the order writeToParcel writes. If the writes of bucket and folder
     * were swapped and this was not, the receiver would get the folder value in bucket and the
     * bucket value in folder.
     */
    public OssTokenDataResponse(Parcel in) {
        this.requestId = in.readString();
        this.assumedRoleId = in.readString();
        this.securityToken = in.readString();
        this.accessKeyId = in.readString();
        this.accessKeySecret = in.readString();
        this.endpoint = in.readString();
        this.bucket = in.readString();
        this.folder = in.readString();
        this.domain = in.readString();
        this.expiration = in.readLong();
    }

    /**
     * Refills an existing instance in the same order as the constructor, so the constructor, this
     * method and writeToParcel must change together.
     */
    public void readFromParcel(Parcel source) {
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

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.requestId);
        dest.writeString(this.assumedRoleId);
        dest.writeString(this.securityToken);
        dest.writeString(this.accessKeyId);
        dest.writeString(this.accessKeySecret);
        dest.writeString(this.endpoint);
        dest.writeString(this.bucket);
        dest.writeString(this.folder);
        dest.writeString(this.domain);
        dest.writeLong(this.expiration);
    }

    /**
     * Android rebuilds instances through this public static field named CREATOR. newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<OssTokenDataResponse> CREATOR = new Parcelable.Creator<OssTokenDataResponse>() {
        @Override
        public OssTokenDataResponse createFromParcel(Parcel source) {
            return new OssTokenDataResponse(source);
        }

        @Override
        public OssTokenDataResponse[] newArray(int size) {
            return new OssTokenDataResponse[size];
        }
    };
}
