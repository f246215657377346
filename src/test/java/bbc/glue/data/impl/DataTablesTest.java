/*
 * Exercises StringDataTable and ObjectDataTable with one shared key set: title in slot 1 and
 * updated in slot 2. One test replaces and merges rows already held. One writes a calendar cell
 * and round-trips the table through a Parcel. One copies every row of an ObjectDataTable into
 * another.
 */
package bbc.glue.data.impl;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataMap;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The glue's data tables keep what is put in their rows and cells. */
@RunWith(RobolectricTestRunner.class)
public class DataTablesTest {

    private static final BasicDataKey TITLE = new BasicDataKey(1, "title", null, DataKey.STRING);
    private static final BasicDataKey UPDATED = new BasicDataKey(2, "updated", null, DataKey.CALENDAR);
    private static final BasicDataKeySet KEYS = new BasicDataKeySet(TITLE, UPDATED);

    /**
     * Builds a row with only the title set; the updated cell stays unset.
     */
    private static DataMap row(String title) {
        StringDataMap row = new StringDataMap(KEYS);
        row.setAsString(TITLE, title);
        return row;
    }

    @Test
    public void stringTableSetsAndMergesRowsItAlreadyHolds() {
        StringDataTable table = new StringDataTable(KEYS, new BasicDataKeySet());
        table.addRow(row("First"));
        table.addRow(row("Second"));
        table.setRow(0, row("Set"));
        table.mergeRow(1, row("Merged"));
        // Setting and merging change existing rows in place, so the count stays at two.
        assertEquals(2, table.getRowCount());
        assertEquals("Set", table.getAsString(0, TITLE));
        assertEquals("Merged", table.getAsString(1, TITLE));
    }

    @Test
    public void stringTableCellCalendarAndParcelledTableReadBack() {
        StringDataTable table = new StringDataTable(KEYS, new BasicDataKeySet());
        table.addRow(row("First"));
        Calendar updated = Calendar.getInstance();
        updated.setTimeInMillis(1286625900000L);
        table.setAsCalendar(0, UPDATED, updated);
        // The ISO text holds whole seconds
        assertEquals(updated.getTimeInMillis() / 1000, table.getAsCalendar(0, UPDATED).getTimeInMillis() / 1000);

        Parcel parcel = Parcel.obtain();
        table.writeToParcel(parcel, 0);
        // Rewinds the parcel so the creator reads from the start of what was written.
        parcel.setDataPosition(0);
        StringDataTable copy = StringDataTable.CREATOR.createFromParcel(parcel);
        assertEquals(1, copy.getRowCount());
        assertEquals("First", copy.getAsString(0, TITLE));
        // Compares the whole contents, beyond the single title checked above.
        assertEquals(table.getAllAsList(), copy.getAllAsList());
    }

    @Test
    public void objectTableImportsEveryRowOfAnother() {
        ObjectDataTable source = new ObjectDataTable(KEYS);
        source.setRowCount(2);
        source.setAsString(1, TITLE, "First");
        source.setAsString(2, TITLE, "Second");
        ObjectDataTable table = new ObjectDataTable(KEYS);
        table.importData(source);
        // importData must bring both rows over at the same indices they had in the source.
        assertEquals("First", table.getAsString(1, TITLE));
        assertEquals("Second", table.getAsString(2, TITLE));
    }
}
