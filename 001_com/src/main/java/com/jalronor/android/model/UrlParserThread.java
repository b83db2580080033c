/*
 * Background thread that feeds the manager's parse sources to parserSwitchSource. It reads the
 * listener, the cancel state and the source list, all shared with WebVideoUrlParserManager. If the
 * listener is null at the start, nothing is parsed.
 */
package com.jalronor.android.model;

import com.belnovio.android.plugin.IParseSource;

import java.util.Iterator;

final class UrlParserThread extends Thread
{
  final WebVideoUrlParserManager manager;

  UrlParserThread(WebVideoUrlParserManager manager)
  {
    this.manager = manager;
  }

  public final void run() {
    try {
      if (this.manager.listener != null)
      {
        // With needParserAll, every source is parsed in turn; otherwise only the first source is
        // parsed, after the sources are sorted by site order.
        if ((this.manager.listener.needParserAll()) && 
          (!this.manager.isCancelled())) {
          Object source = null;
          Iterator iterator = this.manager.parseSources.iterator();
          // The listener is checked again for each source; once it is null, the loop returns
          // without parsing the rest. Null entries are skipped.
          while (iterator.hasNext()) {
            source = (IParseSource)iterator.next();
            if (this.manager.listener != null) {
              if (source != null) {
                this.manager.parserSwitchSource((IParseSource)source, true);
              }
            }
            else {
              return;
            }
          }
        }
        else
        {
          if (!this.manager.isCancelled())
          {
            // The sort comes before get(0), so the first source in site order is the one parsed.
            this.manager.sortParseSources();
            // An empty source list throws here, and the catch below prints the exception.
            this.manager.parserSwitchSource((IParseSource)this.manager.parseSources.get(0), true);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
