/*
 * Adds a selected cell, held as a row and a column, to the platform's month grid. The constructor
 * selects the given day's cell, and setSelection can move it to any cell, including those showing
 * days of the neighboring months.
 */
package com.britenex.bravavio.mod.chart;

import android.util.MonthDisplayHelper;

public class MonthSelector extends MonthDisplayHelper
{
    private int selectedRow;
    private int selectedColumn;

    public MonthSelector(int year, int month, int selectedDay, int firstDayOfWeek)
    {
        super(year, month, firstDayOfWeek);

        this.selectedRow = getRowOf(selectedDay);
        this.selectedColumn = getColumnOf(selectedDay);
    }

    public void setSelection(int row, int column)
    {
        this.selectedRow = row;
        this.selectedColumn = column;
    }

    public int getSelectedDay()
    {
        return getDayAt(selectedRow, selectedColumn);
    }

    public int getMonthPosition()
    {
        // Outside the current month, row 0 means the previous month (-1) and any other row the
        // next month (1).
        return isWithinCurrentMonth(selectedRow, selectedColumn) ? 0 : (selectedRow == 0 ? -1 : 1);
    }

    public boolean isSelected(int row, int column)
    {
        return selectedRow == row && selectedColumn == column;
    }
}
