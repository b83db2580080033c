/*
 * Declares no methods; VideoUrlParser only tests its callback for null.
 */
package com.belnovio.android.util;

public interface VideoUrlParserCallback {

}
