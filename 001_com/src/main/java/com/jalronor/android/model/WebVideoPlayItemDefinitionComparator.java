/*
 * Comparator for a WebVideoPlayItem's video definitions. For example, ordinals 0 and 2 give 2 - 0
 * = 2, so the ordinal-2 definition sorts first; the stored item is not consulted.
 */
package com.jalronor.android.model;

import com.belnovio.android.model.VideoDefinition;

import java.util.Comparator;

final class WebVideoPlayItemDefinitionComparator
  implements Comparator<VideoDefinition>
{
  final WebVideoPlayItem playItem;

  WebVideoPlayItemDefinitionComparator(WebVideoPlayItem item)
  {
    this.playItem = item;
  }

  // Orders definitions by descending ordinal
  public final int compare(VideoDefinition first, VideoDefinition second) {
    return second.ordinal() - first.ordinal();
  }
}
