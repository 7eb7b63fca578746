// Stand-in for the Alibaba HTTPDNS SDK's DegradationFilter, which no registry serves here: tells
// whether a host should skip HTTPDNS and use the system resolver.
package com.alibaba.sdk.android.httpdns;

public interface DegradationFilter {

    boolean shouldDegradeHttpDNS(String hostName);
}
