/*
 * Runs one numbered step of a network check for a NetworkChecker. It sends the step's title and
 * message string resources to the checker's listener, then waits about two seconds while polling
 * the checker's cancel flag. It then calls one of the checker's probe methods and stores the
 * outcome in the checker's results, keyed by the title resource id. Steps 1 to 6 call, in order:
 * checkWifi, checkInternet, pingHost on a fixed hostname, pingHost on the configured server
 * domain, checkMoliInterface and checkPlugins.
 */
package com.jalronor.android.connectivity;

import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;

final class CheckTask
{

    /**
     * step selects which branch execute runs; only the values 1 to 6 do anything, and any other
     * value leaves results unchanged.
     */
    public CheckTask(NetworkChecker checker, int step)
    {
        owner = checker;
        this.step = step;
    }

    /**
     * Runs synchronously on the caller's thread, so each probe blocks it; cancellation is seen
     * only through owner.cancelled checks between stages, not by interrupting a probe already
     * under way.
     */
    public final boolean execute()
    {
        if(owner.cancelled)
            return false;
        if(step == 1)
        {
            if(owner.cancelled)
                return false;
            if(owner.listener != null)
            {
                owner.listener.showTitle(R.string.network_check_local_list);
                owner.listener.showMessage(R.string.network_check_local_list_msg);
            }
            try
            {
                if(!owner.cancelled)
                {
                    // Twenty 100 ms sleeps give a pause of about 2 seconds that ends early once
                    // cancelled is set, so a cancel is noticed within about 100 ms of this wait.
                    for(int i = 0; !owner.cancelled && i < 20; i++)
                        Thread.sleep(100L);

                }
            }
            catch(Exception e)
            {
                // An InterruptedException is only printed; the step still goes on to its probe.
                e.printStackTrace();
            }
            // The cancelled test comes after the probe call, so a step that finishes after
            // cancellation is recorded as false even when the probe succeeded.
            if(owner.checkWifi() && !owner.cancelled)
                owner.results.put(R.string.network_check_local_list, true);
            else
                owner.results.put(R.string.network_check_local_list, false);
        } else
        if(step == 2)
        {
            if(owner.cancelled)
                return false;
            if(owner.listener != null)
            {
                owner.listener.showTitle(R.string.network_check_wifi);
                owner.listener.showMessage(R.string.network_check_wifi_msg);
            }
            try
            {
                if(!owner.cancelled)
                {
                    for(int i = 0; !owner.cancelled && i < 20; i++)
                        Thread.sleep(100L);

                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            if(owner.checkInternet() && !owner.cancelled)
                owner.results.put(R.string.network_check_wifi, true);
            else
                owner.results.put(R.string.network_check_wifi, false);
        } else
        if(step == 3)
        {
            if(owner.cancelled)
                return false;
            if(owner.listener != null)
            {
                owner.listener.showTitle(R.string.network_check_internet_dns);
                owner.listener.showMessage(R.string.network_check_internet_dns_msg);
            }
            try
            {
                if(!owner.cancelled)
                {
                    for(int i = 0; !owner.cancelled && i < 20; i++)
                        Thread.sleep(100L);

                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // Step 3 resolves and pings a fixed public hostname, separate from the app's own
            // server that step 4 tests.
            if(owner.pingHost("www.baidu.com") && !owner.cancelled)
                owner.results.put(R.string.network_check_internet_dns, true);
            else
                owner.results.put(R.string.network_check_internet_dns, false);
        } else
        if(step == 4)
        {
            if(owner.cancelled)
                return false;
            if(owner.listener != null)
            {
                owner.listener.showTitle(R.string.network_check_internet);
                owner.listener.showMessage(R.string.network_check_internet_msg);
            }
            try
            {
                if(!owner.cancelled)
                {
                    for(int i = 0; !owner.cancelled && i < 20; i++)
                        Thread.sleep(100L);

                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // The domain is read from AppConfig each time the step runs, so a config change alters
            // what step 4 tests.
            if(owner.pingHost(AppConfig.getServerDomain()) && !owner.cancelled)
                owner.results.put(R.string.network_check_internet, true);
            else
                owner.results.put(R.string.network_check_internet, false);
        } else
        if(step == 5)
        {
            if(owner.cancelled)
                return false;
            if(owner.listener != null)
            {
                owner.listener.showTitle(R.string.network_check_server_dns);
                owner.listener.showMessage(R.string.network_check_server_dns_msg);
            }
            try
            {
                if(!owner.cancelled)
                {
                    for(int i = 0; !owner.cancelled && i < 20; i++)
                        Thread.sleep(100L);

                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            if(owner.checkMoliInterface() && !owner.cancelled)
                owner.results.put(R.string.network_check_server_dns, true);
            else
                owner.results.put(R.string.network_check_server_dns, false);
        } else
        if(step == 6)
        {
            if(owner.cancelled)
                return false;
            if(owner.listener != null)
            {
                owner.listener.showTitle(R.string.network_check_server_http);
                owner.listener.showMessage(R.string.network_check_server_http_msg);
            }
            try
            {
                if(!owner.cancelled)
                {
                    for(int i = 0; !owner.cancelled && i < 20; i++)
                        Thread.sleep(100L);

                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // Step 6 fetches the settings JSON and compares installed plugin versions; see
            // NetworkChecker.checkPlugins.
            if(owner.checkPlugins() && !owner.cancelled)
                owner.results.put(R.string.network_check_server_http, true);
            else
                owner.results.put(R.string.network_check_server_http, false);
        }
        // Every path returns false, so the return value says nothing about the step; its outcome
        // is read from owner.results.
        return false;
    }

    private int step;
    /**
     * The checker whose listener, cancel flag and results every step reads and writes.
     */
    final NetworkChecker owner;
}
