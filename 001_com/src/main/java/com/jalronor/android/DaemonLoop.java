/*
 * Asks the service to ensure it is running, repeating every 30 seconds while the service's running
 * flag stays true.
 */
package com.jalronor.android;

final class DaemonLoop implements Runnable {
    final DaemonService service;

    DaemonLoop(DaemonService daemonService) {
        this.service = daemonService;
    }

    @Override
    public void run() {
        // The flag is checked only between sleeps, so the loop can run up to 30 seconds after the
        // flag is cleared.
        while (this.service.running) {
            this.service.ensureServiceRunning();
            try {
                Thread.sleep(30000);
            } catch (InterruptedException e) {
                // An interrupt is only printed, and the loop keeps going.
                e.printStackTrace();
            }
        }
    }
}
