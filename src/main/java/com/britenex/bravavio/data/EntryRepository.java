/*
 * Wraps the DbAdapter so callers can add, change, remove and read entries either as Entry objects
 * or as raw column values. The Entry-based methods unpack the fields and forward them to the row
 * methods or straight to the adapter, logging the outcome when MyApp.debugEnabled is set. The
 * day-based delete and query both turn a timestamp into the local midnight that starts its day and
 * the next midnight, and pass those as a range to the adapter. Reads return a Cursor with the
 * columns from StoolTypeResources, and the Cursor is left open for the caller.
 */
package com.britenex.bravavio.data;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.util.Log;

import com.britenex.share.utils.DateTimeUtils;

/**
 * <pre>
 * - Repository class for Entry.
 * - createEntry and updateEntry take an Entry object.
 * </pre>
 */
public class EntryRepository
{
  /**
   * Every read and write in this class goes through this adapter. Nothing here opens or closes it,
   * so the caller keeps it ready.
   */
  private DbAdapter database  = null;
  private Context   context   = null;

  public EntryRepository(final Context context, final DbAdapter database)
  {
    this.context  = context;
    this.database = database;
  }

  /**
   * Passes entry.id along with the fields, asking the adapter to store the row under that id. The
   * return value is whatever id insertWithId reports.
   */
  public long insertEntry(final Entry entry)
  {
    final long entryId = database.insertWithId(entry.id, entry.timestamp, entry.note,
        entry.stoolType, entry.startTime, entry.endTime, entry.peakTime, entry.duration);

    if (MyApp.debugEnabled) Log.e("EntryOper", "createEntry. id: " + entryId);
    if (MyApp.debugEnabled) Log.e("EntryOper", entry.toString());

    return entryId;
  }

  /**
   * Leaves entry.id out and goes through insertEntryRow, so the key comes from the adapter's plain
   * insert and not from the entry.
   */
  public long insertEntryWithoutId(final Entry entry)
  {
    final long entryId = insertEntryRow(entry.timestamp, entry.note,
        entry.stoolType, entry.startTime, entry.endTime, entry.peakTime, entry.duration);

    if (MyApp.debugEnabled) Log.e("EntryOper", "createEntry. id: " + entryId);
    if (MyApp.debugEnabled) Log.e("EntryOper", entry.toString());

    return entryId;
  }

  /**
   * The argument order must match the adapter's insert. stoolType is a double here, but StatData
   * and StatEntry cast it to int to index the type tables, so it should hold a whole number.
   */
  public long insertEntryRow(long timestamp, String note, double stoolType,
      long startTime, long endTime, long peakTime, long duration)
  {
    return database.insert(timestamp, note, stoolType, startTime, endTime, peakTime, duration);
  }

  /**
   * The row is matched by entry.id. The adapter's updated-row count is returned unchanged after
   * the debug log.
   */
  public int updateEntry(final Entry entry)
  {
    final int updateCount = updateEntryRow(entry.id, entry.timestamp, entry.note,
        entry.stoolType, entry.startTime, entry.endTime, entry.peakTime, entry.duration);

    if (MyApp.debugEnabled) Log.e("EntryOper", "updateEntry. count: " + updateCount);
    if (MyApp.debugEnabled) Log.e("EntryOper", entry.toString());

    return updateCount;
  }

  public int updateEntryRow(long id, long timestamp, String note, double stoolType,
      long startTime, long endTime, long peakTime, long duration)
  {
    return database.update(id, timestamp, note, stoolType, startTime, endTime, peakTime, duration);
  }

  /**
   * The log line pairs the requested id with the count, so a 0 count can be traced to the id that
   * found nothing.
   */
  public int deleteEntry(final long entryId)
  {
    final int deleteCount = database.deleteById(entryId);

    if (MyApp.debugEnabled) Log.e("EntryOper", "deleteEntry. " + entryId + ". count: " + deleteCount);

    return deleteCount;
  }

  /**
   * Clears every entry in the local calendar day that holds timestamp. For example, a timestamp at
   * 14:30 removes all rows from that day's midnight up to the next one, whatever their hour.
   */
  public int deleteEntriesOnDay(final long timestamp)
  {
    final long dayStart = DateTimeUtils.withTimeFields(timestamp, 0, 0, 0, 0);
    // The end is the next midnight, found 30 hours on, as a day at a clock change has 23 or 25
    // hours; both bounds are exclusive, so the start is taken one millisecond early and the day
    // covers 00:00:00.000 to 23:59:59.999.
    final long dayEnd   = DateTimeUtils.withTimeFields(dayStart + 30 * DateUtils.HOUR_IN_MILLIS, 0, 0, 0, 0);

    final int deleteCount = database.deleteByPeriod(dayStart - 1, dayEnd);

    if (MyApp.debugEnabled) Log.e("EntryOper", "Delete event - deleted event: " + deleteCount);

    return deleteCount;
  }

  /**
   * Returns the rows of the local day that holds timestamp. No order is passed, so they come back
   * in the default inte02 ascending order of queryEntries.
   */
  public Cursor getEntriesForDay(final long timestamp)
  {
    final long dayStart = DateTimeUtils.withTimeFields(timestamp, 0, 0, 0, 0);
    // The same day as deleteEntriesOnDay deletes: from its midnight to the next, bounds exclusive.
    final long dayEnd   = DateTimeUtils.withTimeFields(dayStart + 30 * DateUtils.HOUR_IN_MILLIS, 0, 0, 0, 0);
    final Cursor eventsCursor = queryEntriesInRange(dayStart - 1, dayEnd);

    return eventsCursor;
  }

  /**
   * A null orderBy falls back to inte02 ascending, and any other string is passed to fetchByPeriod
   * unchanged. The two bounds are also handed over as they are.
   */
  public Cursor queryEntries(long startTimeBegin, long startTimeEnd, String orderBy)
  {
    // Every read in this class asks for this same column set, so a Cursor from any of them can be
    // read the same way.
    final String result_columns[] = StoolTypeResources.columnNames;
    orderBy = (orderBy == null? "inte02 ASC " : orderBy);

    // Query entries registered within the period
    return database.fetchByPeriod(result_columns, startTimeBegin, startTimeEnd, orderBy);
  }

  public Cursor queryEntriesInRange(long startTimeBegin, long startTimeEnd)
  {
    return queryEntries(startTimeBegin, startTimeEnd, null);
  }

  /**
   * Returns every entry with no period limit, sorted by inte02 descending, which is the reverse of
   * the default order in queryEntries.
   */
  public Cursor queryAllEntries()
  {
    final String result_columns[] = StoolTypeResources.columnNames;

    return database.fetchOrdered(result_columns, "inte02 DESC ");
  }


}
