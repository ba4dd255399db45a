/*
 * Describes which entries a printer's settings page offers and how its firmware is updated, as an
 * object assembled through the nested Builder. A caller creates a Builder with the page-open flag,
 * overrides any defaults through chained setters, and calls build(), which hands the builder to
 * the constructor. The constructor reads each value back through Builder's static getters. The
 * built object snapshots those values, so later builder changes leave it untouched; only the
 * page-open flag can be changed afterwards. The firmware update type decides which single
 * isFirmwareUpdateBy… query, if any, answers true.
 */
package com.talranex.data.devices.setting;

/**
 * 设置打印机的一些信息，比如是否支持升级、升级方式
 * 可以通过 {@link PrinterSettingInfo.Builder} 进行参数的设置。
 *
 * Factory reset: 恢复出厂设置（设备）
 * Print a self-inspection page： 打印自检页（设备）
 */
public class PrinterSettingInfo {
	/**
	 * Each of these flags is copied unchanged from the Builder field of the same name when the
	 * object is constructed.
	 */
	private boolean hasResolution;
	private boolean hasHardwareVersion;
	private boolean hasFirmwareVersion;
	private boolean supportFirmwareUpdate;
	/**
	 * Never null after construction, since the constructor replaces a null builder value with
	 * NORMAL.
	 */
	private FirmwareUpdateType firmwareUpdateType;
	private boolean hasAutomaticShutdown; // 设置自动关机
	private boolean hasPromptSound;
	private boolean hasPrintSelfTestPage; // 是否开启打印自检页
	private boolean hasFactoryReset; // 是否开放恢复出厂设置
	private boolean hasInkCartridgeId; // 墨盒信息
	@Deprecated
	private boolean hasInkCartridgeSurplus; // 查看墨盒余量
	/**
	 * This is the only field with a setter on the built object, so it may later differ from what
	 * the builder held.
	 */
	private boolean isSettingOptionOpen;

	/**
	 * Copied as given, so it is null if the builder was given null; unlike the update type, no
	 * default is restored here.
	 */
	private String settingFirmwareVersion;
	private boolean hasCleanThePrintHead;
	private boolean hasCleanThePrintHeadPocket;
	private boolean hasInkCartridgeCMYSurplus;

	/**
	 * Throws NullPointerException on a null builder, because the first static getter dereferences
	 * it. Each field is copied once, so this object does not follow later changes to the builder.
	 */
	public PrinterSettingInfo(Builder builder) {
		isSettingOptionOpen = Builder.getSettingOptionOpen(builder);
		hasResolution = Builder.getHasResolution(builder);
		hasHardwareVersion = Builder.getHasHardwareVersion(builder);
		hasFirmwareVersion = Builder.getHasFirmwareVersion(builder);
		supportFirmwareUpdate = Builder.getSupportFirmwareUpdate(builder);
		// Null arises only when setFirmwareUpdateType(null) was called, since the builder starts
		// at NORMAL. Null is mapped back to NORMAL, so isFirmwareUpdateByNormal() then returns
		// true.
		FirmwareUpdateType uType = Builder.getFirmwareUpdateType(builder);
		firmwareUpdateType = uType == null ? FirmwareUpdateType.NORMAL : uType;
		hasAutomaticShutdown = Builder.getHasAutomaticShutdown(builder);
		hasPromptSound = Builder.getHasPromptSound(builder);
		hasPrintSelfTestPage = Builder.getHasPrintSelfTestPage(builder);
		hasFactoryReset = Builder.getHasFactoryReset(builder);
		hasInkCartridgeId = Builder.getHasInkCartridgeId(builder);
		hasInkCartridgeSurplus = Builder.getHasInkCartridgeSurplus(builder);
		settingFirmwareVersion = Builder.getSettingFirmwareVersion(builder);
		hasCleanThePrintHead = Builder.getHasCleanThePrintHead(builder);
		hasCleanThePrintHeadPocket = Builder.getHasCleanThePrintHeadPocket(builder);
		hasInkCartridgeCMYSurplus = Builder.getHasInkCartridgeCMYSurplus(builder);
	}

	/**
	 * 设置页面上显示的固件版本
	 * <br>你可以指定显示的版本字段，但是请确保该字段数据和数量不会超出，开发者自行保证
	 *
	 * @return 如果不设置，默认是“0.0.0”
	 */
	public String getSettingFirmwareVersion() {
		// Returns the builder's string as it stands: "0.0.0" by default, or null if the builder
		// was given null.
		return settingFirmwareVersion;
	}

	/**
	 * With NONE set, this query and the other four isFirmwareUpdateBy… queries all return false.
	 * With any other type, exactly one of the five returns true.
	 */
	public boolean isFirmwareUpdateByAiYin() {
		return firmwareUpdateType != null && firmwareUpdateType == FirmwareUpdateType.AIYIN;
	}

	public boolean isFirmwareUpdateByJieLi() {
		return firmwareUpdateType != null && firmwareUpdateType == FirmwareUpdateType.JIELI;
	}

	public boolean isFirmwareUpdateByNormal() {
		return firmwareUpdateType != null && firmwareUpdateType == FirmwareUpdateType.NORMAL;
	}

	public boolean isFirmwareUpdateBySanZang() {
		return firmwareUpdateType != null && firmwareUpdateType == FirmwareUpdateType.SANZANG;
	}

	public boolean isFirmwareUpdateByYinXiang() {
		return firmwareUpdateType != null && firmwareUpdateType == FirmwareUpdateType.YIN_XIANG;
	}

	/**
	 * 是否配置了 -- 自动关机
	 */
	public boolean isHasAutomaticShutdown() {
		return hasAutomaticShutdown;
	}

	public boolean isHasCleanThePrintHead() {
		return hasCleanThePrintHead;
	}

	public boolean isHasCleanThePrintHeadPocket() {
		return hasCleanThePrintHeadPocket;
	}

	/**
	 * 是否配置了 -- 恢复出厂设置
	 */
	public boolean isHasFactoryReset() {
		return hasFactoryReset;
	}

	public boolean isHasFirmwareVersion() {
		return hasFirmwareVersion;
	}

	public boolean isHasHardwareVersion() {
		return hasHardwareVersion;
	}

	public boolean isHasInkCartridgeCMYSurplus() {
		return hasInkCartridgeCMYSurplus;
	}

	public boolean isHasInkCartridgeId() {
		return hasInkCartridgeId;
	}

	@Deprecated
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

	/**
	 * existing： 是否存在，或者已开启
	 * 设置页面是否存在（被开启），如果 isSettingOptionOpen 为 {@code false}，那么标识着当前无设置项
	 */
	public boolean isSettingOptionOpen() {
		return isSettingOptionOpen;
	}

	/**
	 * 一些设备支持升级
	 */
	public boolean isSupportFirmwareUpdate() {
		return supportFirmwareUpdate;
	}

	/**
	 * Changes only this object's flag; the builder it came from and other objects built from that
	 * builder keep their own value.
	 */
	public void setSettingOptionOpen(boolean settingOptionOpen) {
		isSettingOptionOpen = settingOptionOpen;
	}

	/**
	 * Collects values for PrinterSettingInfo, and build() may be called several times, each time
	 * producing a separate object with the values held at that moment. Its static getters are what
	 * the constructor reads, and each returns a field of the builder passed in, not of this.
	 */
	public static class Builder {
		private boolean isSettingOptionOpen;
		private boolean hasResolution;
		private boolean hasHardwareVersion;
		private boolean hasFirmwareVersion;
		private boolean supportFirmwareUpdate;
		private FirmwareUpdateType firmwareUpdateType;
		private boolean hasAutomaticShutdown; // 设置自动关机
		private boolean hasPromptSound;
		private boolean hasPrintSelfTestPage; // 是否开启打印自检页
		private boolean hasFactoryReset; // 是否开放恢复出厂设置
		private boolean hasInkCartridgeId; // 墨盒信息
		@Deprecated
		private boolean hasInkCartridgeSurplus; // 查看墨盒余量

		private String settingFirmwareVersion;
		private boolean hasCleanThePrintHead;
		private boolean hasCleanThePrintHeadPocket;
		private boolean hasInkCartridgeCMYSurplus;

		/**
		 * Sets the defaults. hasResolution, both version flags, automatic shutdown, prompt sound,
		 * self-test page, factory reset, cartridge id and cartridge surplus start true.
		 * supportFirmwareUpdate, both print-head flags and the CMY surplus flag start false. The
		 * update type starts as NORMAL and the version text as "0.0.0".
		 */
		public Builder(boolean isSettingOptionOpen) {
			this.isSettingOptionOpen = isSettingOptionOpen;
			hasResolution = true;
			hasHardwareVersion = true;
			hasFirmwareVersion = true;
			supportFirmwareUpdate = false;
			firmwareUpdateType = FirmwareUpdateType.NORMAL;
			hasAutomaticShutdown = true;
			hasPromptSound = true;
			hasPrintSelfTestPage = true;
			hasFactoryReset = true;
			hasInkCartridgeId = true;
			hasInkCartridgeSurplus = true;
			settingFirmwareVersion = "0.0.0";
			hasCleanThePrintHead = false;
			hasCleanThePrintHeadPocket = false;
			hasInkCartridgeCMYSurplus = false;
		}

		/**
		 * Each call returns a new object. For example, build(), then setHasPromptSound(false),
		 * then build() gives a first object answering true and a second answering false.
		 */
		public PrinterSettingInfo build() {
			return new PrinterSettingInfo(this);
		}

		/**
		 * Static and takes the builder explicitly, like every static getter here, so it throws
		 * NullPointerException if that builder is null.
		 */
		public static FirmwareUpdateType getFirmwareUpdateType(Builder builder) {
			return builder.firmwareUpdateType;
		}

		public static boolean getHasAutomaticShutdown(Builder builder) {
			return builder.hasAutomaticShutdown;
		}

		public static boolean getHasFactoryReset(Builder builder) {
			return builder.hasFactoryReset;
		}

		public static boolean getHasFirmwareVersion(Builder builder) {
			return builder.hasFirmwareVersion;
		}

		public static boolean getHasHardwareVersion(Builder builder) {
			return builder.hasHardwareVersion;
		}

		public static boolean getHasInkCartridgeId(Builder builder) {
			return builder.hasInkCartridgeId;
		}

		public static boolean getHasInkCartridgeSurplus(Builder builder) {
			return builder.hasInkCartridgeSurplus;
		}

		public static boolean getHasPrintSelfTestPage(Builder builder) {
			return builder.hasPrintSelfTestPage;
		}

		public static boolean getHasPromptSound(Builder builder) {
			return builder.hasPromptSound;
		}

		public static boolean getHasResolution(Builder builder) {
			return builder.hasResolution;
		}

		public static String getSettingFirmwareVersion(Builder builder) {
			return builder.settingFirmwareVersion;
		}

		public static boolean getSettingOptionOpen(Builder builder) {
			return builder.isSettingOptionOpen;
		}

		public static boolean getSupportFirmwareUpdate(Builder builder) {
			return builder.supportFirmwareUpdate;
		}

		public static boolean getHasCleanThePrintHead(Builder builder) {
			return builder.hasCleanThePrintHead;
		}

		public static boolean getHasCleanThePrintHeadPocket(Builder builder) {
			return builder.hasCleanThePrintHeadPocket;
		}

		public static boolean getHasInkCartridgeCMYSurplus(Builder builder) {
			return builder.hasInkCartridgeCMYSurplus;
		}

		/**
		 * Accepts null and NONE. The PrinterSettingInfo constructor turns null into NORMAL, while
		 * NONE is kept and makes every isFirmwareUpdateBy… query return false.
		 */
		public Builder setFirmwareUpdateType(FirmwareUpdateType firmwareUpdateType) {
			this.firmwareUpdateType = firmwareUpdateType;
			return this;
		}

		/**
		 * Each setter stores its value and returns this builder, so calls can be chained before
		 * build().
		 */
		public Builder setHasAutomaticShutdown(boolean hasAutomaticShutdown) {
			this.hasAutomaticShutdown = hasAutomaticShutdown;
			return this;
		}

		public Builder setHasCleanThePrintHead(boolean hasCleanThePrintHead) {
			this.hasCleanThePrintHead = hasCleanThePrintHead;
			return this;
		}

		public Builder setHasCleanThePrintHeadPocket(boolean hasCleanThePrintHeadPocket) {
			this.hasCleanThePrintHeadPocket = hasCleanThePrintHeadPocket;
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

		public Builder setHasInkCartridgeCMYSurplus(boolean hasInkCartridgeCMYSurplus) {
			this.hasInkCartridgeCMYSurplus = hasInkCartridgeCMYSurplus;
			return this;
		}

		public Builder setHasInkCartridgeId(boolean hasInkCartridgeId) {
			this.hasInkCartridgeId = hasInkCartridgeId;
			return this;
		}

		@Deprecated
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
		 * 设置页面上显示的固件版本
		 * <br>你可以指定显示的版本字段，但是请确保该字段数据和数量不会超出，开发者自行保证
		 * @param settingFirmwareVersion 默认是“0.0.0”
		 */
		public Builder setSettingFirmwareVersion(String settingFirmwareVersion) {
			// Stored without checks; a null value reaches the built object and is not replaced by
			// "0.0.0".
			this.settingFirmwareVersion = settingFirmwareVersion;
			return this;
		}

		/**
		 * Independent of the update type: leaving this false does not change which
		 * isFirmwareUpdateBy… query returns true.
		 */
		public Builder setSupportFirmwareUpdate(boolean supportFirmwareUpdate) {
			this.supportFirmwareUpdate = supportFirmwareUpdate;
			return this;
		}
	}
}
