/*
 * Carries one Bluetooth event, holding connection status, device identity and result payload, as a
 * mutable bean that can cross process or component boundaries as a Parcelable. writeToParcel,
 * readFromParcel and the Parcel constructor all handle the seven fields in one fixed sequence, and
 * CREATOR rebuilds instances through that constructor. The status travels as its enum ordinal, not
 * as the int given to each BleConnectStatus constant.
 */
package com.galnotra.android.base_lib.print.message;

import android.os.Parcel;
import android.os.Parcelable;

public class BleMessage implements Parcelable {

    public BleConnectStatus connectStatus;
    public int id;
    public String macAddress;
    public String name;
    public byte[] resultData;
    public String resultStr;
    public int bluetoothType;

    public BleMessage() {
    }

    public int getBluetoothType() {
        return bluetoothType;
    }

    public BleConnectStatus getConnectStatus() {
        return connectStatus;
    }

    public int getId() {
        return id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public byte[] getResultData() {
        return resultData;
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setBluetoothType(int bluetoothType) {
        this.bluetoothType = bluetoothType;
    }

    public void setConnectStatus(BleConnectStatus connectStatus) {
        this.connectStatus = connectStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResultData(byte[] resultData) {
        this.resultData = resultData;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    /**
     * resultData and bluetoothType are left out of this text, so two messages that differ only in
     * those fields print the same.
     */
    @Override
    public String toString() {
        return "BleMessage{" +
                "connectStatus=" + connectStatus +
                ", id=" + id +
                ", macAddress='" + macAddress + '\'' +
                ", name='" + name + '\'' +
                ", resultStr='" + resultStr + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null is encoded as -1 and any set status as its ordinal; for example, CONNECTED is
        // written as 4, not as the 1 passed to its constructor.
        dest.writeInt(this.connectStatus == null ? -1 : this.connectStatus.ordinal());
        dest.writeInt(this.id);
        dest.writeString(this.macAddress);
        dest.writeString(this.name);
        // A null array is written as a null marker, so createByteArray on the read side gives null
        // back rather than an empty array.
        dest.writeByteArray(this.resultData);
        dest.writeString(this.resultStr);
        dest.writeInt(this.bluetoothType);
    }

    /**
     * Refills this instance in place; it must read fields in exactly the order writeToParcel wrote
     * them, or every later field is misread.
     */
    public void readFromParcel(Parcel source) {
        int tmpConnectStatus = source.readInt();
        // The reverse of the ordinal encoding: -1 restores null, and 4 indexes values() to
        // CONNECTED.
        this.connectStatus = tmpConnectStatus == -1 ? null : BleConnectStatus.values()[tmpConnectStatus];
        this.id = source.readInt();
        this.macAddress = source.readString();
        this.name = source.readString();
        this.resultData = source.createByteArray();
        this.resultStr = source.readString();
        this.bluetoothType = source.readInt();
    }

    /**
     * Same decoding sequence as readFromParcel, used by CREATOR; both must change together
     * whenever writeToParcel changes.
     */
    public BleMessage(Parcel in) {
        int tmpConnectStatus = in.readInt();
        this.connectStatus = tmpConnectStatus == -1 ? null : BleConnectStatus.values()[tmpConnectStatus];
        this.id = in.readInt();
        this.macAddress = in.readString();
        this.name = in.readString();
        this.resultData = in.createByteArray();
        this.resultStr = in.readString();
        this.bluetoothType = in.readInt();
    }

    public static final Creator<BleMessage> CREATOR = new Creator<BleMessage>() {
        @Override
        public BleMessage createFromParcel(Parcel source) {
            return new BleMessage(source);
        }

        @Override
        public BleMessage[] newArray(int size) {
            return new BleMessage[size];
        }
    };
}
