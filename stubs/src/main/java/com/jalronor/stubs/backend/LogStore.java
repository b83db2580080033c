// Stand-in for the app's backend (a plain stand-in, not the real service): the log and stats
// hosts. log.aspx and log2.aspx keep what they receive: each request becomes a file in the log
// folder, named <sequence>-<path>-<f>, holding the uploaded body or, for a GET, the query.
package com.jalronor.stubs.backend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class LogStore {
    private final File folder;
    private final List<LogEntry> entries = new ArrayList<LogEntry>();
    private int sequence;

    LogStore(File folder) {
        this.folder = folder;
        folder.mkdirs();
    }

    File folder() {
        return folder;
    }

    Reply store(String path, Request r) throws IOException {
        String name = r.param("f");
        byte[] content = r.body.length > 0 ? r.body : r.query.getBytes(StandardCharsets.UTF_8);
        File file;
        synchronized (this) {
            sequence++;
            String safe = name.replaceAll("[^A-Za-z0-9._-]", "_");
            file = new File(folder, String.format("%05d-%s-%s", sequence, path.replace(".aspx", ""), safe.length() > 0 ? safe : "log"));
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content);
        } finally {
            out.close();
        }
        LogEntry entry = new LogEntry(path, name, r.query, r.body, file, System.currentTimeMillis());
        synchronized (this) {
            entries.add(entry);
        }
        return Reply.text("ok");
    }

    synchronized List<LogEntry> entries() {
        return new ArrayList<LogEntry>(entries);
    }
}
