package com.jalronor.android.activity;

import android.content.Context;
import android.text.TextUtils;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the outcome of one diagnostic probe and renders it as localized text in toString. Name and
 * address come from the constructor; callers set the other public fields. The text needs an app
 * Context from Utility and is empty when succeeded is false or no Context is available.
 */
public final class DiagnosticReport {
  public boolean succeeded;
  public String name;
  public String errorMessage;
  public String connectMs;
  public String firstByteMs;
  public String detail;
  /**
   * Maps a key to an ArrayList of strings. toString reads two keys from it and treats a missing
   * key as an empty list.
   */
  public ConcurrentHashMap errorLog;
  public int status;
  public String address;
  public String source;

  public DiagnosticReport(String name, String address) {
    this.name = name;
    this.address = address;
  }

  @Override
  public final String toString() {
    // A report whose succeeded flag is false renders as empty text, so its errorMessage is not
    // shown either.
    if (!this.succeeded) return "";

    Context cxt = Utility.getContext();
    if (cxt == null) return "";

    StringBuilder msg = new StringBuilder();
    // A non-empty errorMessage replaces the whole success section, so timing, detail and the error
    // log are left out.
    if (!TextUtils.isEmpty(this.errorMessage)) {
      msg.append(cxt.getString(R.string.diag_report_error_title))
          .append(this.errorMessage);
    } else {
      msg.append(cxt.getString(R.string.diag_report_success))
          .append(cxt.getString(R.string.diag_report_connect_time))
          .append(this.connectMs).append("ms\n");
      // First-byte time is optional. connectMs is appended whatever its value, and StringBuilder
      // writes a null string as the text null.
      if (!TextUtils.isEmpty(this.firstByteMs))
        msg.append(cxt.getString(R.string.diag_report_first_byte_time))
            .append(this.firstByteMs).append("ms\n");

      if (this.detail != null)
        msg.append(cxt.getString(R.string.diag_report_detail)).append(this.detail).append("\n");

      if (this.errorLog != null && this.errorLog.size() > 0) {
        // Entries of the first list are each printed after an item label; when that list is absent
        // or empty, a no-error-data line is printed instead.
        ArrayList error = (ArrayList) this.errorLog.get("erroriffo_jsonparamerror");
        if (error != null && error.size() > 0) {
          msg.append(cxt.getString(R.string.diag_report_error_data));
          for (Iterator it = error.iterator(); it.hasNext(); ) {
            // Entries are cast to String, so these lists must hold only strings.
            String temp = (String) it.next();
            msg.append(cxt.getString(R.string.diag_report_error_data_item)).append(temp).append("\n");
          }
        } else {
          msg.append(cxt.getString(R.string.diag_report_no_error_data));
        }

        // Entries of the second list are printed bare under a URL title, and nothing is printed
        // when the list is absent or empty.
        error = (ArrayList) this.errorLog.get("erroriffo_jsonparsererror");
        if (error != null && error.size() > 0) {
          msg.append(cxt.getString(R.string.diag_report_error_data_url));
          for (Iterator it = error.iterator(); it.hasNext(); ) {
            String temp = (String) it.next();
            msg.append(temp).append("\n");
          }
        }
      }
    }
    return msg.toString();
  }
}
