/*
 * Holds one record of device, app, network and location details, built step by step through the
 * nested MonitorBuilder and then read back through getters. The builder keeps its own copy of
 * every field, and build() copies all of them into a new Monitor through the setters. Equality and
 * hashing cover all nineteen fields, so two records match only when every value matches, nulls
 * included. The class does no validation or formatting: strings, sizes and flags are kept exactly
 * as they are passed in.
 */
package com.talranex.data;

import java.util.Objects;

public class Monitor extends BaseModel {

    /**
     * Like every field here it starts as null, 0 or false; nothing in this class fills in defaults
     * or checks the format of a value, including time and ip.
     */
    private String distinct_id;

    private String time;

    private String app_version;

    private String ip;

    private String country;

    private String city;

    private String province;
    /**
     * 语言库
     */
    private String lib;
    /**
     * lib的版本
     */
    private String lib_version;
    /**
     * 厂家
     */
    private String manufacturer;

    private String model;
    /**
     * 系统
     */
    private String os;

    private String os_version;

    /**
     * Plain ints with no range check; an unset dimension stays 0, and equals and hashCode compare
     * the raw values.
     */
    private int screen_height;

    private int screen_width;

    /**
     * Defaults to false, so a record whose builder never called withWifi cannot be told apart from
     * one set to false explicitly.
     */
    private boolean wifi;
    /**
     * 运营商
     */
    private String carrier;
    /**
     * 网络类型
     * */
    private String network_type;
    /**
     * 渠道来源
     * */
    private String utm_matching_type;

    /**
     * Mutable collector for a Monitor; its fields mirror the outer class one for one, so adding a
     * field means adding it here, adding a with-method and copying it in build().
     */
    public static final class MonitorBuilder {
        private String distinct_id;
        private String time;
        private String app_version;
        private String ip;
        private String country;
        private String city;
        private String province;
        private String lib;
        private String lib_version;
        private String manufacturer;
        private String model;
        private String os;
        private String os_version;
        private int screen_height;
        private int screen_width;
        private boolean wifi;
        private String carrier;
        private String network_type;
        private String utm_matching_type;

        /**
         * Static entry point equivalent to the no-argument constructor; each call starts a fresh
         * builder with every field at its default.
         */
        public static MonitorBuilder aMonitor() {
            return new MonitorBuilder();
        }

        /**
         * Each with-method overwrites one field and returns the same builder, so calls chain and a
         * repeated call keeps only the last value.
         */
        public MonitorBuilder withDistinct_id(String distinct_id) {
            this.distinct_id = distinct_id;
            return this;
        }

        public MonitorBuilder withTime(String time) {
            this.time = time;
            return this;
        }

        public MonitorBuilder withApp_version(String app_version) {
            this.app_version = app_version;
            return this;
        }

        public MonitorBuilder withIp(String ip) {
            this.ip = ip;
            return this;
        }

        public MonitorBuilder withCountry(String country) {
            this.country = country;
            return this;
        }

        public MonitorBuilder withCity(String city) {
            this.city = city;
            return this;
        }

        public MonitorBuilder withProvince(String province) {
            this.province = province;
            return this;
        }

        public MonitorBuilder withLib(String lib) {
            this.lib = lib;
            return this;
        }

        public MonitorBuilder withLib_version(String lib_version) {
            this.lib_version = lib_version;
            return this;
        }

        public MonitorBuilder withManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public MonitorBuilder withModel(String model) {
            this.model = model;
            return this;
        }

        public MonitorBuilder withOs(String os) {
            this.os = os;
            return this;
        }

        public MonitorBuilder withOs_version(String os_version) {
            this.os_version = os_version;
            return this;
        }

        /**
         * Accepts any int, negatives included; no check ties height to width.
         */
        public MonitorBuilder withScreen_height(int screen_height) {
            this.screen_height = screen_height;
            return this;
        }

        public MonitorBuilder withScreen_width(int screen_width) {
            this.screen_width = screen_width;
            return this;
        }

        public MonitorBuilder withWifi(boolean wifi) {
            this.wifi = wifi;
            return this;
        }

        public MonitorBuilder withCarrier(String carrier) {
            this.carrier = carrier;
            return this;
        }

        public MonitorBuilder withNetwork_type(String network_type) {
            this.network_type = network_type;
            return this;
        }

        public MonitorBuilder withUtm_matching_type(String utm_matching_type) {
            this.utm_matching_type = utm_matching_type;
            return this;
        }

        /**
         * Builds a new Monitor on every call and leaves the builder as it was, so it can be
         * reused; later with-calls do not change a Monitor that has already been built, because
         * each value was assigned into that instance's own fields.
         */
        public Monitor build() {
            Monitor monitor = new Monitor();
            monitor.setDistinct_id(distinct_id);
            monitor.setTime(time);
            monitor.setApp_version(app_version);
            monitor.setIp(ip);
            monitor.setCountry(country);
            monitor.setCity(city);
            monitor.setProvince(province);
            monitor.setLib(lib);
            monitor.setLib_version(lib_version);
            monitor.setManufacturer(manufacturer);
            monitor.setModel(model);
            monitor.setOs(os);
            monitor.setOs_version(os_version);
            monitor.setScreen_height(screen_height);
            monitor.setScreen_width(screen_width);
            monitor.setWifi(wifi);
            monitor.setCarrier(carrier);
            monitor.setNetwork_type(network_type);
            // Final copy step; a builder field left out of this list would silently stay at its
            // default in every built record.
            monitor.setUtm_matching_type(utm_matching_type);
            return monitor;
        }
    }

    /**
     * Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
     * Monitor even when all fields match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Monitor monitor = (Monitor) o;
        // The three primitive fields are compared first because they are cheap; the first mismatch
        // returns false at once.
        if (screen_height != monitor.screen_height)
            return false;
        if (screen_width != monitor.screen_width)
            return false;
        if (wifi != monitor.wifi)
            return false;
        // Objects.equals counts two nulls as equal, but null and an empty string as different, so
        // a field left unset does not match one set to "".
        if (!Objects.equals(distinct_id, monitor.distinct_id))
            return false;
        if (!Objects.equals(time, monitor.time))
            return false;
        if (!Objects.equals(app_version, monitor.app_version))
            return false;
        if (!Objects.equals(ip, monitor.ip))
            return false;
        if (!Objects.equals(country, monitor.country))
            return false;
        if (!Objects.equals(city, monitor.city))
            return false;
        if (!Objects.equals(province, monitor.province))
            return false;
        if (!Objects.equals(lib, monitor.lib))
            return false;
        if (!Objects.equals(lib_version, monitor.lib_version))
            return false;
        if (!Objects.equals(manufacturer, monitor.manufacturer))
            return false;
        if (!Objects.equals(model, monitor.model))
            return false;
        if (!Objects.equals(os, monitor.os))
            return false;
        if (!Objects.equals(os_version, monitor.os_version))
            return false;
        if (!Objects.equals(carrier, monitor.carrier))
            return false;
        if (!Objects.equals(network_type, monitor.network_type))
            return false;
        // Last field; its result is returned directly instead of through another if.
        return Objects.equals(utm_matching_type, monitor.utm_matching_type);
    }

    public String getApp_version() {
        return app_version;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDistinct_id() {
        return distinct_id;
    }

    public String getIp() {
        return ip;
    }

    public String getLib() {
        return lib;
    }

    public String getLib_version() {
        return lib_version;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public String getOs() {
        return os;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getProvince() {
        return province;
    }

    public int getScreen_height() {
        return screen_height;
    }

    public int getScreen_width() {
        return screen_width;
    }

    public String getTime() {
        return time;
    }

    public String getUtm_matching_type() {
        return utm_matching_type;
    }

    /**
     * Folds the fields in a fixed order with the usual 31 multiplier, using the same fields as
     * equals. Example: with every field at its default except wifi true, result stays 0 through
     * screen_width, becomes 1 at wifi, then 31, 961 and 29791 after carrier, network_type and
     * utm_matching_type.
     */
    @Override
    public int hashCode() {
        // A null string contributes 0, matching equals, which treats two nulls as equal.
        int result = distinct_id != null ? distinct_id.hashCode() : 0;
        result = 31 * result + (time != null ? time.hashCode() : 0);
        result = 31 * result + (app_version != null ? app_version.hashCode() : 0);
        result = 31 * result + (ip != null ? ip.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (province != null ? province.hashCode() : 0);
        result = 31 * result + (lib != null ? lib.hashCode() : 0);
        result = 31 * result + (lib_version != null ? lib_version.hashCode() : 0);
        result = 31 * result + (manufacturer != null ? manufacturer.hashCode() : 0);
        result = 31 * result + (model != null ? model.hashCode() : 0);
        result = 31 * result + (os != null ? os.hashCode() : 0);
        result = 31 * result + (os_version != null ? os_version.hashCode() : 0);
        // The int sizes are added as they are; int overflow wraps around, which is acceptable for
        // a hash value.
        result = 31 * result + screen_height;
        result = 31 * result + screen_width;
        // Booleans enter the hash as 1 or 0.
        result = 31 * result + (wifi ? 1 : 0);
        result = 31 * result + (carrier != null ? carrier.hashCode() : 0);
        result = 31 * result + (network_type != null ? network_type.hashCode() : 0);
        result = 31 * result + (utm_matching_type != null ? utm_matching_type.hashCode() : 0);
        return result;
    }

    public boolean isWifi() {
        return wifi;
    }

    /**
     * Setters assign without checks; build() relies on them to copy every builder value.
     */
    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDistinct_id(String distinct_id) {
        this.distinct_id = distinct_id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLib(String lib) {
        this.lib = lib;
    }

    public void setLib_version(String lib_version) {
        this.lib_version = lib_version;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setScreen_height(int screen_height) {
        this.screen_height = screen_height;
    }

    public void setScreen_width(int screen_width) {
        this.screen_width = screen_width;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUtm_matching_type(String utm_matching_type) {
        this.utm_matching_type = utm_matching_type;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }
}
