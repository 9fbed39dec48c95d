/*
 * Captures one Entry for the statistics: its start time, its duration, its type as an int, that
 * type's colour from typeColors, and the start time formatted with MyApp.timeFormat. A type
 * outside the range of typeColors makes the constructor throw.
 */
package com.britenex.bravavio.data;

import com.britenex.share.utils.DateTimeUtils;

public class StatEntry
{
  final StatData  stats;

  public long     time;
  public long     duration;
  public int      type;
  public int      color;
  public String   timeText;

  public StatEntry(StatData stats, Entry entry)
  {
    this.stats = stats;

    this.time         = entry.startTime;
    this.duration     = entry.duration;
    this.type         = (int) entry.stoolType;
    this.color        = StoolTypeResources.typeColors[type];
    this.timeText     = DateTimeUtils.formatTime(MyApp.timeFormat, time);
  }
}
