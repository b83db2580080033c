/*
 * Logger handed to parser plugins; it passes null to its base constructor and discards every entry
 * given to log.
 */
package com.jalronor.android.model;

import com.belnovio.android.plugin.IPluginLoger;

import org.json.JSONObject;

final class ParserLogger extends IPluginLoger
{
  final ParserContextImpl parserContext;

  ParserLogger(ParserContextImpl parserContext)
  {
    super(null);
    this.parserContext = parserContext;
  }

  public final void log(JSONObject logEntry)
  {
  }
}
