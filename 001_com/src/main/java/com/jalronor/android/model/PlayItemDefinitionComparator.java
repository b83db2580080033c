/*
 * Comparator for a ParsePlayItem's video definitions. For example, ordinals 1 and 3 give 3 - 1 =
 * 2, so the ordinal-3 definition sorts first; the stored item plays no part.
 */
package com.jalronor.android.model;

import com.belnovio.android.model.VideoDefinition;

import java.util.Comparator;

final class PlayItemDefinitionComparator
  implements Comparator<VideoDefinition>
{
  final ParsePlayItem playItem;

  PlayItemDefinitionComparator(ParsePlayItem item)
  {
    this.playItem = item;
  }

  // Orders definitions by descending ordinal
  public final int compare(VideoDefinition first, VideoDefinition second) {
    return second.ordinal() - first.ordinal();
  }
}
