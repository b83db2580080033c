/*
 * Adds one measured duration to every key/value pair of a named event, keeping running totals in
 * MoliStatHelper's shared durationMap under statLock. recordEventWithDuration queues it together
 * with a CountStatTask, so totals and counts for the same pair grow from the same samples.
 */
package com.jalronor.android;

import java.util.HashMap;

final class DurationStatTask implements Runnable {
    final String name;
    final String[] keys;
    final String[] values;
    final long duration;
    
    DurationStatTask(String name, String[] keys, String[] values, long duration) {
        this.name = name;
        this.keys = keys;
        this.values = values;
        this.duration = duration;
    }
    
    public final void run() {
        synchronized (MoliStatHelper.statLock) {
            // <name, Map<key,<value, duration>>>
            HashMap<String, HashMap<String, Long>> nameValue = MoliStatHelper.durationMap.get(name);
            if (nameValue == null) {
                nameValue = new HashMap<String, HashMap<String, Long>>();
                MoliStatHelper.durationMap.put(name, nameValue);
            }

            for (int j = 0; j < keys.length; j++) {
                HashMap<String, Long> keyValue = nameValue.get(keys[j]);
                if (keyValue == null) {
                    keyValue = new HashMap<String, Long>();
                    nameValue.put(keys[j], keyValue);
                }
                Long value = keyValue.get(values[j]);
                // A new value starts at 0 and adds to entryCount; for example, durations 200 then
                // 300 for one pair leave 500.
                if (value == null) {
                    value = (long)0;
                    MoliStatHelper.entryCount++;
                }
                value += duration;
                keyValue.put(values[j], value);
            }
        }
    }
}
