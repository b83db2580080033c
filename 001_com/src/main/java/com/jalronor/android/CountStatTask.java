/*
 * Counts how often each key/value pair of a named event occurs, on a background thread. It adds
 * into MoliStatHelper's shared countMap while holding statLock, so it cannot interleave with
 * flushStats, which writes and clears the same map.
 */
package com.jalronor.android;

import java.util.HashMap;

final class CountStatTask implements Runnable {
    final String name;
    final String[] keys;
    final String[] values;
    
    CountStatTask(String name, String[] keys, String[] values) {
        this.name = name;
        this.keys = keys;
        this.values = values;
    }
    
    public final void run() {
        synchronized (MoliStatHelper.statLock) {
            // <name, Map<key,<value, times>>>
            HashMap<String, HashMap<String, Integer>> nameValue = MoliStatHelper.countMap.get(name);
            if (nameValue == null) {
                nameValue = new HashMap<String, HashMap<String, Integer>>();
                MoliStatHelper.countMap.put(name, nameValue);
            }
            // keys and values are parallel arrays; recordEvent only queues this task when both
            // have the same, non-zero length.
            for (int j = 0; j < keys.length; j++) {
                HashMap<String, Integer> keyValue = nameValue.get(keys[j]);
                if (keyValue == null) {
                    keyValue = new HashMap<String, Integer>();
                    nameValue.put(keys[j], keyValue);
                }
                Integer value = keyValue.get(values[j]);
                // A value seen for the first time starts at zero and bumps entryCount, so a value
                // seen three times ends at 3 but adds only one entry.
                if (value == null) {
                    value = 0;
                    MoliStatHelper.entryCount++;
                }
                value++;
                keyValue.put(values[j], value);
            }
        }
    }
}
