// Stand-in for the Alibaba HTTPDNS SDK's HttpDnsService, which no registry serves here. It keeps the
// settings it is given but resolves nothing itself: getIpByHostAsync always answers null (no IP
// cached), so the app's Dns falls back to the system resolver.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public class HttpDnsService {

    private final ArrayList<String> preResolveHosts = new ArrayList<>();

    private boolean expiredIPEnabled;

    private DegradationFilter degradationFilter;

    HttpDnsService() {
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        preResolveHosts.clear();
        preResolveHosts.addAll(hosts);
    }

    public void setExpiredIPEnabled(boolean enabled) {
        expiredIPEnabled = enabled;
    }

    public void setDegradationFilter(DegradationFilter filter) {
        degradationFilter = filter;
    }

    public String getIpByHostAsync(String host) {
        return null;
    }
}
