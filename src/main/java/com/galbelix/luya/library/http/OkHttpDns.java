/*
 * Serves as an OkHttp DNS resolver backed by the Alibaba HTTPDNS service. A lazily created
 * singleton, configured for HTTPS lookups and a pre-resolve host list, answers each lookup from
 * the service and falls back to system DNS when the service returns no address.
 */
package com.galbelix.luya.library.http;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {


    /**
     * Being volatile, the field lets the double-checked creation in getIns publish a fully built
     * instance. The context is used only on the first call, and contexts passed later are ignored.
     */
    private static volatile OkHttpDns instance;
    private HttpDnsService dnsService;

    private OkHttpDns(Context context) {
        dnsService = HttpDns.getService(context, "YOUR_ACCOUNT_ID");
        // 开启HTTPS请求功能
        dnsService.setHTTPSRequestEnabled(true);

        // 设置预解析域名列表
        dnsService.setPreResolveHosts(new ArrayList<>(Arrays.asList(
                "api.service.example"
        )));
    }

    public static OkHttpDns getIns(Context context) {
        if (instance == null) {
            synchronized (OkHttpDns.class) {
                if (instance == null) {
                    instance = new OkHttpDns(context);
                }
            }
        }
        return instance;
    }
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
       String ip = dnsService.getIpByHostAsync(hostname);
        Log.e("httpDns", "httpDns: "+ip );
        if (ip!=null){
            return Arrays.asList(InetAddress.getAllByName(ip));
        }else {
            return Dns.SYSTEM.lookup(hostname);
        }
    }


}
