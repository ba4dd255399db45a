/*
 * OkHttp event listener that records the wall-clock millisecond times at which a call's DNS lookup
 * starts and ends; each callback overwrites the previous value.
 */
package com.galnotra.android.base_lib.okgo.interceptor;

import java.net.InetAddress;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;

public class DnsTimingEventListener extends EventListener {

    /**
     * Set only in dnsStart; the lookup time is dnsEndTime minus this value once both callbacks
     * have run.
     */
    private long dnsStartTime;
    private long dnsEndTime;

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        dnsEndTime = System.currentTimeMillis();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        dnsStartTime = System.currentTimeMillis();
    }
}
