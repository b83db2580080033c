/*
 * Builds an ad request for an AdPlayerManager from device and network details and fetches it over
 * HTTP. If no play list has been set yet, it parses the reply into the owner's play list, starts
 * an AdProgressThread and posts PlayerLoadTask to the UI thread. The request returns its reply as
 * a string, so run blocks the thread it runs on until the reply arrives.
 */
package com.jalronor.android.view.player;

import android.os.Build;
import android.telephony.TelephonyManager;

import com.belnovio.android.common.BuildType;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.net.util.Reachability;
import com.belnovio.android.net.util.Reachability.NetworkStatus;
import com.belnovio.android.util.Utility;
import com.jalronor.android.ad.AdResponseParser;
import com.jalronor.android.config.AppConfig;

import java.net.InetAddress;

/**
 * Requests the ad play list with device and network details,
 * then parses it and starts the load thread.
 */
final class PremiumCheckTask implements Runnable {
    final AdPlayerManager owner;

    PremiumCheckTask(AdPlayerManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final NetworkStatus localnetworkStatus;
        final int neworkType;

        // A closed owner gets no request.
        if (owner.isClosed()) {
            return;
        }

        String prem_url;

        // Builds other than Official use the test endpoint.
        if (AppConfig.getBuildType() != BuildType.Official) {
            prem_url = "http://vtest.api.ads.example/prem.php";
        } else {
            prem_url = "http://v.api.ads.example/prem.php";
        }

        StringBuilder builder = new StringBuilder(prem_url);

        // prem_url now ends in "?", so the query built below is appended directly.
        prem_url = builder.append("?").toString();

        InetAddress inetAddress = Utility.getCurrentIp();

        String ip = "";

        // ip stays empty when no current address is found.
        if (inetAddress != null) {
            ip = inetAddress.getHostAddress();
        }

        String imsi = Utility.getIMSI();

        String mpn = "";

        // mpn is the first 5 characters of the IMSI when the IMSI is exactly 15 characters long;
        // otherwise it is empty.
        if (imsi.length() == 15) {
            mpn = imsi.substring(0, 5);
        }

        String nm = "";

        localnetworkStatus = Reachability.getNetworkStatus();

        // nm stays empty for any status other than WiFi, Ethernet or WWAN. For WWAN, EDGE, GPRS
        // and CDMA count as 2g, LTE counts as 4g, and every other type counts as 3g.
        if (localnetworkStatus == NetworkStatus.WiFi) {
            nm = "wifi";
        } else if (localnetworkStatus == NetworkStatus.Ethernet) {
            nm = "ethernet";
        } else if (localnetworkStatus == NetworkStatus.WWAN) {
            neworkType = Utility.getWWANNetworkType();
            if (neworkType == TelephonyManager.NETWORK_TYPE_EDGE || neworkType == TelephonyManager.NETWORK_TYPE_GPRS
                    || neworkType == TelephonyManager.NETWORK_TYPE_CDMA) {
                nm = "2g";
            } else if (neworkType == TelephonyManager.NETWORK_TYPE_LTE) {
                nm = "4g";
            } else {
                nm = "3g";
            }
        }
        builder = new StringBuilder(prem_url);

        // The Android id, IMEI, model and OS release are encoded; ip, nm, mpn and the version name
        // are inserted as they are.
        prem_url = builder.append(String.format(
                "androidid=%s&ip=%s&placementid=%s&imei=%s&device=%s&os=%s&nm=%s&mpn=%s&edition=%s&pb=u",
                Utility.encode(Utility.getAndroidId()), ip, "YOUR_PLACEMENT_ID", Utility.encode(Utility.getIMEI()),
                Utility.encode(android.os.Build.MODEL), Utility.encode(android.os.Build.VERSION.RELEASE), nm, mpn,
                Utility.getVersionName())).toString();

        String temp = HttpRequest.httpRequestString(prem_url);

        // The play list is checked only after the request returns. A list set while the request
        // ran is kept, and this reply is dropped.
        if (owner.playList == null) {
            owner.playList = AdResponseParser.parseAdResponse(temp);

            owner.loadThread = new AdProgressThread(owner, (byte) 0);

            owner.loadThread.start();

            Utility.runInUIThread(new PlayerLoadTask(this));
        }
    }
}
