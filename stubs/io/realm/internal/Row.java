// Stand-in for Realm 0.87's row accessor, written for this project: reads and writes one row of a
// Table by its index.
package io.realm.internal;

/**
 * Holds no values itself: each getter and setter looks up the table's in-memory cell array for
 * this index on every call, so a row removed after this object was made throws
 * IllegalStateException on its next access. In Realm 0.87, by contrast, Row is an interface whose
 * implementations read native table storage.
 */
public class Row {

    private final Table table;
    private final long index;

    Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return index;
    }

    /** False once the row has been removed. */
    public boolean isAttached() {
        return table.cells(index) != null;
    }

    public Object getValue(long columnIndex) {
        return cells()[(int) columnIndex];
    }

    public long getLong(long columnIndex) {
        return (Long) getValue(columnIndex);
    }

    public void setLong(long columnIndex, long value) {
        cells()[(int) columnIndex] = value;
    }

    public String getString(long columnIndex) {
        return (String) getValue(columnIndex);
    }

    public void setString(long columnIndex, String value) {
        cells()[(int) columnIndex] = value;
    }

    public void setNull(long columnIndex) {
        cells()[(int) columnIndex] = null;
    }

    public boolean getBoolean(long columnIndex) {
        return (Boolean) getValue(columnIndex);
    }

    public void setBoolean(long columnIndex, boolean value) {
        cells()[(int) columnIndex] = value;
    }

    public double getDouble(long columnIndex) {
        return (Double) getValue(columnIndex);
    }

    public void setDouble(long columnIndex, double value) {
        cells()[(int) columnIndex] = value;
    }

    private Object[] cells() {
        Object[] cells = table.cells(index);
        if (cells == null) {
            throw new IllegalStateException("Row " + index + " of " + table.getName() + " has been removed.");
        }
        return cells;
    }
}
