/*
 * Describes which setting items a printer screen offers and how its firmware is updated, built
 * through the nested Builder and then read through getters. The Builder turns every display flag
 * on, sets firmware update off and the type to NORMAL, so callers only switch off what a printer
 * lacks. build() hands the builder to the constructor, which copies each value. After that, only
 * the setting-option-open flag can change.
 */
package com.galnotra.android.edit.ui.bean.devices.setting;

/**
 * 打印机设置项的实体类
 */
public class PrinterSettingInfo {
    /**
     * Whether the settings section is open; it comes from the Builder's constructor argument and,
     * unlike every other field, can be changed later through setSettingOptionOpen.
     */
    private boolean isSettingOptionOpen;
    /** 是否展示分辨率 */
    private boolean hasResolution;
    /** 是否展示硬件版本 */
    private boolean hasHardwareVersion;
    /** 是否展示固件版本 */
    private boolean hasFirmwareVersion;
    /** 是否提供固件升级能力 */
    private boolean supportFirmwareUpdate;
    /** 固件升级的方式 (默认是 NORMAL) */
    private FirmwareUpdateType firmwareUpdateType;
    /** 是否提供自动关机功能 */
    private boolean hasAutomaticShutdown;
    /** 是否展示打印机提示音*/
    private boolean hasPromptSound;
    /** 是否提供打印自检页 */
    private boolean hasPrintSelfTestPage;
    /** 是否提供恢复出厂设置功能 */
    private boolean hasFactoryReset;
    /** 打印机耗材-墨盒ID */
    private boolean hasInkCartridgeId;
    /** 打印机耗材-墨盒剩余量*/
    private boolean hasInkCartridgeSurplus;
    /**
     * Firmware version text for the setting screen; the Builder defaults it to "0.0.0" and passes
     * a null through unchanged.
     */
    private String settingFirmwareVersion;

    /**
     * Copies every builder value, so changing or reusing the builder after build() leaves this
     * instance as it was.
     */
    public PrinterSettingInfo(Builder builder){
        this.isSettingOptionOpen = builder.isSettingOptionOpen;
        this.hasResolution = builder.hasResolution;
        this.hasHardwareVersion = builder.hasHardwareVersion;
        this.hasFirmwareVersion = builder.hasFirmwareVersion;
        this.supportFirmwareUpdate = builder.supportFirmwareUpdate;
        // A null type, which setFirmwareUpdateType(null) allows, falls back to NORMAL, so once
        // constructed firmwareUpdateType is never null.
        this.firmwareUpdateType = null == builder.firmwareUpdateType? FirmwareUpdateType.NORMAL : builder.firmwareUpdateType;
        this.hasAutomaticShutdown = builder.hasAutomaticShutdown;
        this.hasPromptSound = builder.hasPromptSound;
        this.hasPrintSelfTestPage = builder.hasPrintSelfTestPage;
        this.hasFactoryReset = builder.hasFactoryReset;
        this.hasInkCartridgeId = builder.hasInkCartridgeId;
        this.hasInkCartridgeSurplus = builder.hasInkCartridgeSurplus;
        this.settingFirmwareVersion = builder.settingFirmwareVersion;
    }

    public String getSettingFirmwareVersion() {
        return settingFirmwareVersion;
    }

    /**
     * Each of these four checks matches one constant, so NONE makes all four false. They ignore
     * supportFirmwareUpdate, so a default build answers true here even though firmware update is
     * off.
     */
    public boolean isFirmwareUpdateByNormal() {
        return null != firmwareUpdateType && firmwareUpdateType == FirmwareUpdateType.NORMAL;
    }

    public boolean isFirmwareUpdateByJieLi() {
        return null != firmwareUpdateType && firmwareUpdateType == FirmwareUpdateType.JIELI;
    }

    public boolean isFirmwareUpdateBySanZang() {
        return null != firmwareUpdateType && firmwareUpdateType == FirmwareUpdateType.SANZANG;
    }

    public boolean isFirmwareUpdateByAiYin() {
        return null != firmwareUpdateType && firmwareUpdateType == FirmwareUpdateType.AIYIN;
    }

    /**
     * These getters return each flag exactly as built; none of them depends on another flag.
     */
    public boolean isHasAutomaticShutdown() {
        return hasAutomaticShutdown;
    }

    public boolean isHasFactoryReset() {
        return hasFactoryReset;
    }

    public boolean isHasFirmwareVersion() {
        return hasFirmwareVersion;
    }

    public boolean isHasHardwareVersion() {
        return hasHardwareVersion;
    }

    public boolean isHasInkCartridgeId() {
        return hasInkCartridgeId;
    }

    public boolean isHasInkCartridgeSurplus() {
        return hasInkCartridgeSurplus;
    }

    public boolean isHasPrintSelfTestPage() {
        return hasPrintSelfTestPage;
    }

    public boolean isHasPromptSound() {
        return hasPromptSound;
    }

    public boolean isHasResolution() {
        return hasResolution;
    }

    public boolean isSettingOptionOpen() {
        return isSettingOptionOpen;
    }

    public boolean isSupportFirmwareUpdate() {
        return supportFirmwareUpdate;
    }

    /**
     * The only mutator after construction; it changes the open state without building a new
     * instance.
     */
    public void setSettingOptionOpen(boolean settingOptionOpen) {
        isSettingOptionOpen = settingOptionOpen;
    }

    public static class Builder {
        private boolean isSettingOptionOpen;
        private boolean hasResolution;
        private boolean hasHardwareVersion;
        private boolean hasFirmwareVersion;
        private boolean supportFirmwareUpdate;
        private FirmwareUpdateType firmwareUpdateType;
        private boolean hasAutomaticShutdown;
        private boolean hasPromptSound;
        private boolean hasPrintSelfTestPage;
        private boolean hasFactoryReset;
        private boolean hasInkCartridgeId;
        private boolean hasInkCartridgeSurplus;
        private String settingFirmwareVersion;

        /**
         * isSettingOpen is the only required value; every other field gets a default here, which
         * the setters below overwrite.
         */
        public Builder(boolean isSettingOpen){
            this.isSettingOptionOpen = isSettingOpen;
            this.hasResolution = true;
            this.hasHardwareVersion = true;
            this.hasFirmwareVersion = true;
            // Firmware update is off by default even though a type is already chosen. Enabling it
            // needs setSupportFirmwareUpdate(true), because setting a type alone does not turn it
            // on.
            this.supportFirmwareUpdate = false;
            this.firmwareUpdateType = FirmwareUpdateType.NORMAL;
            this.hasAutomaticShutdown = true;
            this.hasPromptSound = true;
            this.hasPrintSelfTestPage = true;
            this.hasFactoryReset = true;
            this.hasInkCartridgeId = true;
            this.hasInkCartridgeSurplus = true;
            this.settingFirmwareVersion = "0.0.0";
        }

        /**
         * Accepts null, in which case the PrinterSettingInfo constructor substitutes NORMAL.
         */
        public Builder setFirmwareUpdateType(FirmwareUpdateType type) {
            this.firmwareUpdateType = type;
            return this;
        }

        public Builder setHasAutomaticShutdown(boolean hasAutomaticShutdown) {
            this.hasAutomaticShutdown = hasAutomaticShutdown;
            return this;
        }

        public Builder setHasFactoryReset(boolean hasFactoryReset) {
            this.hasFactoryReset = hasFactoryReset;
            return this;
        }

        public Builder setHasFirmwareVersion(boolean hasFirmwareVersion) {
            this.hasFirmwareVersion = hasFirmwareVersion;
            return this;
        }

        public Builder setHasHardwareVersion(boolean hasHardwareVersion) {
            this.hasHardwareVersion = hasHardwareVersion;
            return this;
        }

        public Builder setHasInkCartridgeId(boolean hasInkCartridgeId) {
            this.hasInkCartridgeId = hasInkCartridgeId;
            return this;
        }

        public Builder setHasInkCartridgeSurplus(boolean hasInkCartridgeSurplus) {
            this.hasInkCartridgeSurplus = hasInkCartridgeSurplus;
            return this;
        }

        public Builder setHasPrintSelfTestPage(boolean hasPrintSelfTestPage) {
            this.hasPrintSelfTestPage = hasPrintSelfTestPage;
            return this;
        }

        public Builder setHasPromptSound(boolean hasPromptSound) {
            this.hasPromptSound = hasPromptSound;
            return this;
        }

        public Builder setHasResolution(boolean hasResolution) {
            this.hasResolution = hasResolution;
            return this;
        }

        /**
         * There is no check on format or null; the value reaches getSettingFirmwareVersion exactly
         * as given.
         */
        public Builder setSettingFirmwareVersion(String settingFirmwareVersion) {
            this.settingFirmwareVersion = settingFirmwareVersion;
            return this;
        }


        public Builder setSupportFirmwareUpdate(boolean supportFirmwareUpdate) {
            this.supportFirmwareUpdate = supportFirmwareUpdate;
            return this;
        }

        /**
         * Each call makes a new, independent instance, so one builder can produce several.
         */
        public PrinterSettingInfo build(){
            return new PrinterSettingInfo(this);
        }
    }
}
