/*
 * Maps an Android Bluetooth device class to a drawable resource id, and tests whether a device
 * class fits one of seven profile codes. getDeviceType first picks an icon from the major device
 * class. Only when the major class is none of the four it lists does it fall back to
 * doesClassMatch, asking about the headset code before the A2DP code. doesClassMatch usually
 * checks one service bit first and then a short list of exact device classes. The class keeps no
 * state, and every method is static.
 */
package app.battery.notify;

import android.bluetooth.BluetoothClass;

import com.galnotra.android.base_lib.R;

/**
 * 匹配各种Bluetooth Class
 */
public class BluetoothClassMatcher {
    /**
     * Profile codes are plain ints from 0 to 6. doesClassMatch returns false for any other value.
     */
    public static final int PROFILE_HEADSET = 0;
    public static final int PROFILE_A2DP = 1;
    public static final int PROFILE_OPP = 2;
    public static final int PROFILE_HID = 3;
    public static final int PROFILE_PANU = 4;
    public static final int PROFILE_NAP = 5;
    public static final int PROFILE_A2DP_SINK = 6;


    /**
     * A null class gives the generic Bluetooth icon. For example, a headphones device without the
     * RENDER service bit has major class AUDIO_VIDEO, so it reaches the default branch. The
     * headset test fails, and the A2DP test matches AUDIO_VIDEO_HEADPHONES, which gives the A2DP
     * headphones icon.
     */
    public static int getDeviceType(BluetoothClass bluetoothClass) {
        if (bluetoothClass == null) {
            return R.drawable.ic_settings_bluetooth;
        }
        switch (bluetoothClass.getMajorDeviceClass()) {
            case BluetoothClass.Device.Major.COMPUTER:
                return R.drawable.ic_bt_laptop;
            case BluetoothClass.Device.Major.PHONE:
                return R.drawable.ic_bt_cellphone;
            case BluetoothClass.Device.Major.PERIPHERAL:
                return R.drawable.ic_bt_misc_hid;
            case BluetoothClass.Device.Major.IMAGING:
                return R.drawable.ic_bt_image;
            default:
                // unrecognized device class; continue
                if (doesClassMatch(bluetoothClass, PROFILE_HEADSET))
                    return R.drawable.ic_bt_headset_hfp;
                // Order matters here: any class carrying the RENDER service passes the headset
                // test first. So the A2DP icon appears only for a listed A2DP device class that
                // lacks RENDER.
                if (doesClassMatch(bluetoothClass,PROFILE_A2DP))
                    return R.drawable.ic_bt_headphones_a2dp;
                return R.drawable.ic_settings_bluetooth;
        }
    }


    /**
     * Unlike getDeviceType, btClass is not checked for null. Each profile block returns true on a
     * match and otherwise falls through. The other blocks test different codes, so a miss ends at
     * the final false.
     */
    public static boolean doesClassMatch(BluetoothClass btClass, final int profile) {
        if (profile == PROFILE_A2DP) {
            if (btClass.hasService(BluetoothClass.Service.RENDER)) {
                return true;
            }

            switch (btClass.getDeviceClass()) {
                case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
                case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
                case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
                case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
                    return true;
            }
        }

        if (profile == PROFILE_A2DP_SINK) {
            if (btClass.hasService(BluetoothClass.Service.CAPTURE)) {
                return true;
            }
            switch (btClass.getDeviceClass()) {
                case BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX:
                // HIFI_AUDIO counts for both A2DP and A2DP sink.
                case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
                case BluetoothClass.Device.AUDIO_VIDEO_VCR:
                    return true;
            }
        }

        if (profile == PROFILE_HEADSET) {
            if (btClass.hasService(BluetoothClass.Service.RENDER)) {
                return true;
            }

            switch (btClass.getDeviceClass()) {
                case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
                case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
                // CAR_AUDIO counts for both the headset and A2DP codes.
                case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
                    return true;
            }
        }

        if (profile == PROFILE_OPP) {
            if (btClass.hasService(BluetoothClass.Service.OBJECT_TRANSFER)) {
                return true;
            }

            switch (btClass.getDeviceClass()) {
                case BluetoothClass.Device.COMPUTER_UNCATEGORIZED:
                case BluetoothClass.Device.COMPUTER_DESKTOP:
                case BluetoothClass.Device.COMPUTER_SERVER:
                case BluetoothClass.Device.COMPUTER_LAPTOP:
                case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA:
                case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA:
                case BluetoothClass.Device.COMPUTER_WEARABLE:
                case BluetoothClass.Device.PHONE_UNCATEGORIZED:
                case BluetoothClass.Device.PHONE_CELLULAR:
                case BluetoothClass.Device.PHONE_CORDLESS:
                case BluetoothClass.Device.PHONE_SMART:
                case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY:
                case BluetoothClass.Device.PHONE_ISDN:
                    return true;
            }
        }

        // HID looks only at the major class, ignoring service bits.
        if (profile == PROFILE_HID) {
            // The major class of the device is compared with the PERIPHERAL major value.
            return btClass.getMajorDeviceClass() == BluetoothClass.Device.Major.PERIPHERAL;
        }

        // NAP and PANU are tested identically, so the two codes cannot be told apart here.
        if (profile == PROFILE_NAP || profile == PROFILE_PANU) {
            if (btClass.hasService(BluetoothClass.Service.NETWORKING)) {
                return true;
            }
            // The major class of the device is compared with the NETWORKING major value.
            return btClass.getMajorDeviceClass() == BluetoothClass.Device.Major.NETWORKING;
        }

        return false;
    }
}
