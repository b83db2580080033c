// Stand-in for the app's backend (a plain stand-in, not the real service): one request the log
// hosts (log.aspx, log2.aspx) received, as BackendServer.logs() hands it to a run.
package com.jalronor.stubs.backend;

import java.io.File;
import java.nio.charset.StandardCharsets;

public final class LogEntry {
    /** "log.aspx" or "log2.aspx". */
    public final String path;
    /** The "f" parameter: the log's name (a file name for uploads, e.g. "crash" or "ad"). */
    public final String name;
    /** The raw query string. */
    public final String query;
    /** The request body (an uploaded log file); empty for a plain GET. */
    public final byte[] body;
    /** The file in the log folder that holds the body (or, without a body, the query). */
    public final File file;
    /** When it arrived, in ms. */
    public final long time;

    LogEntry(String path, String name, String query, byte[] body, File file, long time) {
        this.path = path;
        this.name = name;
        this.query = query;
        this.body = body;
        this.file = file;
        this.time = time;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return path + "?" + query + " (" + body.length + " bytes)";
    }
}
