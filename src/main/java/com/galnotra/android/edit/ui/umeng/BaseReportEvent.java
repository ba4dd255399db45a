/*
 * Models a reporting event with seven fields (uuid, occurrence time, brand type, device id,
 * machine type, machine MAC, module type) and turns it into a key/value map for reporting.
 * Instances come from the all-args constructor, from the no-arg constructor that fills every field
 * from the static default methods, or from a self-typed builder. The builder's setters record
 * which fields were given, so the builder constructor can use the defaults for the rest. getMap
 * reads app services at call time and takes only module_type from the instance; equals, hashCode
 * and toString cover all seven fields.
 */
package com.galnotra.android.edit.ui.umeng;

import app.bluetooth.impl.BTPrinterManager;
import app.build3.AppBuildProvider;
import com.talranex.data.devices.Devices;
import com.galnotra.android.zhprint.app.App;
import deviceinfo.AppInfo;
import printer.DeviceManager;
import util.StringUtils2;
import uuid.UuidUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报的基类.
 *
 * 上报的字段  uuid, occur_time, brand_type, IMEI_id,machine_Mac machine_type, module_type
 */
public class BaseReportEvent   {

    /**
     * Set to a fresh value from defaultUuid unless given. equals uses it, but getMap writes a
     * newly generated uuid instead of this one.
     */
    public String uuid;



    /**
     * Milliseconds from System.currentTimeMillis by default, taken when the instance is built.
     */
    public long occurTime;

    /**
     * Defaults to 1; getMap instead reports the brand type from AppBuildProvider.
     */
    public int brandType;

    public String imeiId;

    public String machineType;


    public String machineMac;

    /**
     * 点击的事件，产生的事件, 使用哪个模块.
     */
    public String moduleType;

    /**
     * Stores every argument exactly as passed, nulls included; no default method is consulted
     * here.
     */
    public BaseReportEvent(final long occur_time, final int brand_type, final String imei_id, final String machine_type,
                           final String machine_mac, final String uuid, final String module_type) {
        this.occurTime = occur_time;
        this.brandType = brand_type;
        this.imeiId = imei_id;
        this.machineType = machine_type;
        this.machineMac = machine_mac;
        this.uuid = uuid;
        this.moduleType = module_type;
    }



    /**
     * Typed as a wildcard base builder; the concrete ReportEventBuilder always builds a plain
     * BaseReportEvent.
     */
    public static BaseReportEventBuilder<?, ?> builder() {
        return new ReportEventBuilder();
    }




    /**
     * Each default is evaluated anew on every call, so events built at different moments get
     * different times, uuids and Bluetooth addresses.
     */
    public static int defaultBrandType() {
        return 1;
    }

    public static long defaultOccurTime() {
        return System.currentTimeMillis();
    }

    public static String defaultUuid() {
        return UuidUtil.simpleUUID();
    }

    public static String defaultModuleType() {
        return "";
    }

    public static String defaultImeiId() {
        return AppInfo.getDeviceUUId();
    }

    public static String defaultMachineMac() {
        // Reads the printer manager's address regardless of connection state, whereas getMap adds
        // the address only while connected.
        return  BTPrinterManager.getInstance().getDeviceAddress();
    }

    public static String defaultMachineType() {
        return "";
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof BaseReportEvent)) return false;
        final BaseReportEvent other = (BaseReportEvent) o;
        // canEqual lets a subclass that overrides it refuse equality with a base instance, which
        // keeps equals symmetric.
        if (!other.canEqual((java.lang.Object) this)) return false;
        // Primitive fields are compared with !=; the object fields that follow use a null-safe
        // equals, so two nulls count as equal.
        if (this.getOccur_time() != other.getOccur_time()) return false;
        if (this.getBrand_type() != other.getBrand_type()) return false;
        final java.lang.Object this$IMEI_id = this.getIMEI_id();
        final java.lang.Object other$IMEI_id = other.getIMEI_id();
        if (this$IMEI_id == null ? other$IMEI_id != null : !this$IMEI_id.equals(other$IMEI_id)) return false;
        final java.lang.Object this$machine_type = this.getMachine_type();
        final java.lang.Object other$machine_type = other.getMachine_type();
        if (this$machine_type == null ? other$machine_type != null : !this$machine_type.equals(other$machine_type))
            return false;
        final java.lang.Object this$machine_Mac = this.getMachine_Mac();
        final java.lang.Object other$machine_Mac = other.getMachine_Mac();
        if (this$machine_Mac == null ? other$machine_Mac != null : !this$machine_Mac.equals(other$machine_Mac))
            return false;
        final java.lang.Object this$uuid = this.getUuid();
        final java.lang.Object other$uuid = other.getUuid();
        if (this$uuid == null ? other$uuid != null : !this$uuid.equals(other$uuid)) return false;
        final java.lang.Object this$module_type = this.getModule_type();
        final java.lang.Object other$module_type = other.getModule_type();
        if (this$module_type == null ? other$module_type != null : !this$module_type.equals(other$module_type))
            return false;
        return true;
    }

    public int getBrand_type() {
        return this.brandType;
    }

    public java.lang.String getIMEI_id() {
        return this.imeiId;
    }

    public java.lang.String getMachine_Mac() {
        return this.machineMac;
    }

    public java.lang.String getMachine_type() {
        return this.machineType;
    }


    /**
     * Builds a new HashMap on every call from live app state rather than from this event's stored
     * fields; only module_type comes from the instance.
     */
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>();
        // A new uuid and timestamp are generated on each call, so mapping the same event twice
        // yields different uuid and occur_time values.
        map.put("uuid", UuidUtil.simpleUUID());
        map.put("occur_time", System.currentTimeMillis());
        map.put("brand_type", AppBuildProvider.get().getAppReportBrandType());
        map.put("IMEI_id", AppInfo.getDeviceUUId());
        String deviceName = "";
        // The device name stays empty when DeviceManager has no Devices object, which then keeps
        // the machine_type key out of the map.
        final Devices devices = DeviceManager.getInstance(App.getInstance()).getDevices();
        if (devices != null) {
            deviceName = devices.getDevicesName();
        }
        final boolean isBtConnect = BTPrinterManager.getInstance().isConnect();
        // The machine_Mac key is omitted entirely, not set to an empty value, when the Bluetooth
        // printer is not connected.
        if (isBtConnect) {
            map.put("machine_Mac", BTPrinterManager.getInstance().getDeviceAddress());
        }
        if (!StringUtils2.isEmpty(deviceName)) {
            map.put("machine_type", deviceName);
        }
        // May put null or an empty string, since HashMap accepts null values and the default
        // module type is "".
        map.put("module_type", getModule_type());
        return map;
    }

    public java.lang.String getModule_type() {
        return this.moduleType;
    }

    public long getOccur_time() {
        return this.occurTime;
    }

    public java.lang.String getUuid() {
        return this.uuid;
    }

    @java.lang.Override
    public int hashCode() {
        // Hashes the same seven fields equals compares, so equal events get equal hashes.
        final int PRIME = 59;
        int result = 1;
        final long $occur_time = this.getOccur_time();
        // Folds the long into an int by XORing its high and low halves; for example, 2^32+5 gives
        // 1 ^ (2^32+5) = 2^32+4, which casts to 4.
        result = result * PRIME + (int) ($occur_time >>> 32 ^ $occur_time);
        result = result * PRIME + this.getBrand_type();
        final java.lang.Object $IMEI_id = this.getIMEI_id();
        // A null field adds the constant 43 rather than throwing.
        result = result * PRIME + ($IMEI_id == null ? 43 : $IMEI_id.hashCode());
        final java.lang.Object $machine_type = this.getMachine_type();
        result = result * PRIME + ($machine_type == null ? 43 : $machine_type.hashCode());
        final java.lang.Object $machine_Mac = this.getMachine_Mac();
        result = result * PRIME + ($machine_Mac == null ? 43 : $machine_Mac.hashCode());
        final java.lang.Object $uuid = this.getUuid();
        result = result * PRIME + ($uuid == null ? 43 : $uuid.hashCode());
        final java.lang.Object $module_type = this.getModule_type();
        result = result * PRIME + ($module_type == null ? 43 : $module_type.hashCode());
        return result;
    }

    public void setBrand_type(final int brand_type) {
        this.brandType = brand_type;
    }

    public void setIMEI_id(final java.lang.String IMEI_id) {
        this.imeiId = IMEI_id;
    }

    public void setMachine_Mac(final java.lang.String machine_Mac) {
        this.machineMac = machine_Mac;
    }

    public void setMachine_type(final java.lang.String machine_type) {
        this.machineType = machine_type;
    }


    public void setModule_type(final java.lang.String module_type) {
        this.moduleType = module_type;
    }

    public void setOccur_time(final long occur_time) {
        this.occurTime = occur_time;
    }

    public void setUuid(final java.lang.String uuid) {
        this.uuid = uuid;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "ReportEvent(occur_time=" + this.getOccur_time() + ", brand_type=" + this.getBrand_type() + ", IMEI_id=" + this.getIMEI_id() + ", machine_type=" + this.getMachine_type() + ", machine_Mac=" + this.getMachine_Mac() + ", uuid=" + this.getUuid() + ", module_type=" + this.getModule_type() + ")";
    }

    /**
     * C is the built type and B is the concrete builder; self() returns B, so chained setters keep
     * the subclass builder's type.
     */
    public abstract static class BaseReportEventBuilder<C extends BaseReportEvent, B extends BaseReportEventBuilder<C, B>> {
        /**
         * Each value has a matching Set flag that the builder constructor reads to choose between
         * the given value and the default.
         */
        public long occurTime;
        public boolean occurTimeSet;
        public int brandType;
        public boolean brandTypeSet;
        public String imeiId;
        public boolean imeiIdSet;
        public String machineType;
        public boolean machineTypeSet;
        public String machineMac;
        public boolean machineMacSet;
        public String uuid;
        public boolean uuidSet;
        public String moduleType;
        public boolean moduleTypeSet;

        /**
         * Every setter raises its flag, so explicitly passing null keeps null instead of falling
         * back to the default.
         */
        public B IMEI_id(final String IMEI_id) {
            this.imeiId = IMEI_id;
            this.imeiIdSet = true;
            return self();
        }

        public B brand_type(final int brand_type) {
            this.brandType = brand_type;
            this.brandTypeSet = true;
            return self();
        }
        public B machine_Mac(final String machine_Mac) {
            this.machineMac = machine_Mac;
            this.machineMacSet = true;
            return self();
        }

        public B machine_type(final String machine_type) {
            this.machineType = machine_type;
            this.machineTypeSet = true;
            return self();
        }

        public B module_type(final String module_type) {
            this.moduleType = module_type;
            this.moduleTypeSet = true;
            return self();
        }

        public B occur_time(final long occur_time) {
            this.occurTime = occur_time;
            this.occurTimeSet = true;
            return self();
        }

        @java.lang.Override
        public String toString() {
            return "ReportEvent.ReportEventBuilder(occur_time$value=" + this.occurTime + ", brand_type$value=" + this.brandType + ", IMEI_id$value=" + this.imeiId + ", machine_type$value=" + this.machineType + ", machine_Mac$value=" + this.machineMac + ", uuid$value=" + this.uuid + ", module_type$value=" + this.moduleType + ")";
        }

        public B uuid(final String uuid) {
            this.uuid = uuid;
            this.uuidSet = true;
            return self();
        }
        /**
         * Subclasses create their event type here, normally by passing this builder to a
         * constructor like BaseReportEvent(BaseReportEventBuilder).
         */
        public abstract C build();

        /**
         * Must return the builder itself; the setters return whatever this returns.
         */
        protected abstract B self();

        public BaseReportEventBuilder() {
        }

    }

    /**
     * Subclasses with extra fields should override this so that base and subclass instances never
     * compare equal.
     */
    protected boolean canEqual(final java.lang.Object other) {
        return other instanceof BaseReportEvent;
    }

    /**
     * Equivalent to building with no builder fields set: every field comes from its default
     * method.
     */
    public BaseReportEvent() {
        this.occurTime = BaseReportEvent.defaultOccurTime();
        this.brandType = BaseReportEvent.defaultBrandType();
        this.imeiId = BaseReportEvent.defaultImeiId();
        this.machineType = BaseReportEvent.defaultMachineType();
        this.machineMac = BaseReportEvent.defaultMachineMac();
        this.uuid = BaseReportEvent.defaultUuid();
        this.moduleType = BaseReportEvent.defaultModuleType();
    }

    /**
     * Each field uses the builder's value only when its flag is set. For example,
     * builder().module_type("print").build() keeps "print" and takes the current time, brand type
     * 1, a fresh uuid and the current Bluetooth address.
     */
    public BaseReportEvent(final BaseReportEventBuilder<?, ?> b) {
        this.occurTime =  b.occurTimeSet ? b.occurTime :  BaseReportEvent.defaultOccurTime();
        this.brandType = b.brandTypeSet ? b.brandType : BaseReportEvent.defaultBrandType();
        this.imeiId = b.imeiIdSet ? b.imeiId :  BaseReportEvent.defaultImeiId();
        this.machineType = b.machineTypeSet ? b.machineType :  BaseReportEvent.defaultMachineType();
        this.machineMac = b.machineMacSet ? b.machineMac :  BaseReportEvent.defaultMachineMac();
        this.uuid = b.uuidSet ? b.uuid :BaseReportEvent.defaultUuid();
        this.moduleType =  b.moduleTypeSet ? b.moduleType :  BaseReportEvent.defaultModuleType();
    }



    /**
     * The only concrete builder here; it binds both type parameters so that self() needs no cast.
     */
    public static final class ReportEventBuilder extends BaseReportEventBuilder<BaseReportEvent, ReportEventBuilder> {
        public ReportEventBuilder() {

        }

        @java.lang.Override
        public BaseReportEvent build() {
            // Passes the builder to the flag-checking constructor, so defaults are computed now,
            // at build time.
            return new BaseReportEvent(this);
        }

        @java.lang.Override
        public ReportEventBuilder self() {
            return this;
        }
    }
}
