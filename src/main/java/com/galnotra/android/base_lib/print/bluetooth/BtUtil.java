/*
 * Maps a remote device's BluetoothClass to a drawable resource for display, and tests whether a
 * class suggests support for a given profile. getDeviceType decides by major class first. Only for
 * other majors does it fall back to doesClassMatch, with the headset profile and then A2DP.
 * doesClassMatch combines service bits with specific device-class values; the PROFILE_ numbers
 * here serve only to choose its branch.
 */
package com.galnotra.android.base_lib.print.bluetooth;

import android.bluetooth.BluetoothClass;

import com.galnotra.android.base_lib.R;

public class BtUtil
{
   /**
    * Profile selectors accepted by doesClassMatch; any other value makes it return false.
    */
   public static final int PROFILE_NAP = 5;
   public static final int PROFILE_A2DP = 1;
   public static final int PROFILE_A2DP_SINK = 6;
   public static final int PROFILE_OPP = 2;
   public static final int PROFILE_HEADSET = 0;
   public static final int PROFILE_HID = 3;
   public static final int PROFILE_PANU = 4;

   public static int getDeviceType(BluetoothClass bc) {
       // A null class yields the generic Bluetooth icon.
       if (bc == null) {
           return R.drawable.ic_settings_bluetooth;
       }
       switch(bc.getMajorDeviceClass()) {
       case BluetoothClass.Device.Major.COMPUTER:
           return R.drawable.ic_bt_laptop;
       case BluetoothClass.Device.Major.PHONE:
           return R.drawable.ic_bt_cellphone;
       case BluetoothClass.Device.Major.PERIPHERAL:
           return R.drawable.ic_bt_misc_hid;
       case BluetoothClass.Device.Major.IMAGING:
           return R.drawable.ic_bt_image;
       default:
           break;
       }
       // Headset is tested before A2DP, and both accept the AUDIO service bit. A device with AUDIO
       // service therefore always gets the headset icon. Only loudspeaker, hi-fi or headphone
       // classes without that bit reach the headphones icon; car audio matches headset first.
       if (doesClassMatch(bc, PROFILE_HEADSET)) {
           return R.drawable.ic_bt_headset_hfp;
       }
       if (doesClassMatch(bc, PROFILE_A2DP)) {
           return R.drawable.ic_bt_headphones_a2dp;
       }
       return R.drawable.ic_settings_bluetooth;
   }
   
   /**
    * bc must be non-null: unlike getDeviceType, this method calls hasService on it directly, which
    * throws on null.
    */
   public static boolean doesClassMatch(BluetoothClass bc, int profile) {
       // The AUDIO service bit alone is enough; otherwise only the listed audio-video device
       // classes count.
       if (profile == PROFILE_A2DP) {
           if (bc.hasService(BluetoothClass.Service.AUDIO)) {
               return true;
           }
           switch(bc.getDeviceClass()) {
           case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
           case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
           case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
           case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
               return true;
           default:
               return false;
           }
       }
       else if (profile == PROFILE_A2DP_SINK) {
           // The CAPTURE service bit, or a hi-fi, set-top-box or VCR device class, counts as a
           // match.
           if (bc.hasService(BluetoothClass.Service.CAPTURE)) {
               return true;
           }
           switch(bc.getDeviceClass()) {
           case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
           case BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX:
           case BluetoothClass.Device.AUDIO_VIDEO_VCR:
               return true;
           default:
               return false;
           }
       }
       else if (profile == PROFILE_HEADSET) {
           // Shares the AUDIO service test with A2DP but accepts a different set of device
           // classes: car audio, hands-free and wearable headset.
           if (bc.hasService(BluetoothClass.Service.AUDIO)) {
               return true;
           }
           switch(bc.getDeviceClass()) {
           case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
           case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
           case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
               return true;
           default:
               return false;
           }
       }
       else if (profile == PROFILE_OPP) {
           // Object transfer service, or any of the listed computer or phone device classes,
           // counts as a match.
           if (bc.hasService(BluetoothClass.Service.OBJECT_TRANSFER)) {
               return true;
           }
           switch(bc.getDeviceClass()) {
           case BluetoothClass.Device.COMPUTER_UNCATEGORIZED:
           case BluetoothClass.Device.COMPUTER_DESKTOP:
           case BluetoothClass.Device.COMPUTER_SERVER:
           case BluetoothClass.Device.COMPUTER_LAPTOP:
           case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA:
           case BluetoothClass.Device.COMPUTER_WEARABLE:
           case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA:
           case BluetoothClass.Device.PHONE_UNCATEGORIZED:
           case BluetoothClass.Device.PHONE_CELLULAR:
           case BluetoothClass.Device.PHONE_CORDLESS:
           case BluetoothClass.Device.PHONE_SMART:
           case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY:
           case BluetoothClass.Device.PHONE_ISDN:
               return true;
           default:
               return false;
           }
       }
       else if (profile == PROFILE_HID) {
           // The major class of the device is compared with the PERIPHERAL major value.
           return bc.getMajorDeviceClass() == BluetoothClass.Device.Major.PERIPHERAL;
       }
       else if (profile == PROFILE_PANU || profile == PROFILE_NAP) {
           // PANU and NAP use the same test: the networking service bit, or the networking major
           // class.
           if (bc.hasService(BluetoothClass.Service.NETWORKING)) {
               return true;
           }
           // The major class of the device is compared with the NETWORKING major value.
           return bc.getMajorDeviceClass() == BluetoothClass.Device.Major.NETWORKING;
       }
       // Profile numbers with no branch fall through to false.
       return false;
   }
}
