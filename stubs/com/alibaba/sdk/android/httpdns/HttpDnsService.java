package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Alibaba Cloud HTTPDNS's service: hosts are resolved in the background through the
 * system resolver and cached. getIpByHostAsync answers from the cache at once, and null (starting a
 * lookup) for a host that is not resolved yet, as the real asynchronous call does.
 */
public class HttpDnsService {

    private final Map<String, String> resolved = new ConcurrentHashMap<>();
    private final Map<String, Boolean> pending = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "httpdns");
        thread.setDaemon(true);
        return thread;
    });
    public void setHTTPSRequestEnabled(boolean enabled) {
        // The system resolver has no transport to choose.
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        for (String host : hosts) {
            resolve(host);
        }
    }

    public String getIpByHostAsync(String host) {
        String ip = resolved.get(host);
        if (ip == null) {
            resolve(host);
        }
        return ip;
    }

    private void resolve(String host) {
        if (pending.putIfAbsent(host, Boolean.TRUE) != null) {
            return;
        }
        executor.execute(() -> {
            try {
                resolved.put(host, InetAddress.getByName(host).getHostAddress());
            } catch (Exception ignored) {
                // Unresolvable now: the next call tries again.
            } finally {
                pending.remove(host);
            }
        });
    }
}
