// Stand-in for Realm 0.87's Table, written for this project: an in-memory table whose rows are value
// arrays. A removed row leaves a null entry, so every other row keeps its index.
package io.realm.internal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Table {

    /** getPrimaryKey's answer for a table without a primary key. */
    private static final long NO_PRIMARY_KEY = -2;

    private final String name;
    private final List<String> columnNames = new ArrayList<>();
    private final List<ColumnType> columnTypes = new ArrayList<>();
    private final List<Boolean> columnNullable = new ArrayList<>();
    private final Set<Long> searchIndexes = new HashSet<>();
    private long primaryKey = NO_PRIMARY_KEY;
    private List<Object[]> rows = new ArrayList<>();

    public Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(ColumnType type, String name, boolean isNullable) {
        columnNames.add(name);
        columnTypes.add(type);
        columnNullable.add(isNullable);
        return columnNames.size() - 1;
    }

    /** The column's index, or -1 when there is no such column. */
    public long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }

    public ColumnType getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    public boolean isColumnNullable(long columnIndex) {
        return columnNullable.get((int) columnIndex);
    }

    public void addSearchIndex(long columnIndex) {
        searchIndexes.add(columnIndex);
    }

    public boolean hasSearchIndex(long columnIndex) {
        return searchIndexes.contains(columnIndex);
    }

    public void setPrimaryKey(String columnName) {
        primaryKey = getColumnIndex(columnName);
    }

    public long getPrimaryKey() {
        return primaryKey;
    }

    /** The index of the first row holding value in the column, or -1 when none does. */
    public long findFirstLong(long columnIndex, long value) {
        for (int index = 0; index < rows.size(); index++) {
            Object[] cells = rows.get(index);
            if (cells != null && (Long) cells[(int) columnIndex] == value) {
                return index;
            }
        }
        return -1;
    }

    public Row getUncheckedRow(long index) {
        return new Row(this, index);
    }

    /** The number of row indices used so far, removed rows included. */
    public long size() {
        return rows.size();
    }

    /** Adds a row holding 0, false, 0.0 or null in each column and returns its index. */
    public long addEmptyRow() {
        Object[] cells = new Object[columnTypes.size()];
        for (int column = 0; column < cells.length; column++) {
            ColumnType type = columnTypes.get(column);
            cells[column] = type == ColumnType.INTEGER ? (Object) 0L
                    : type == ColumnType.BOOLEAN ? (Object) false
                    : type == ColumnType.DOUBLE ? (Object) 0.0 : null;
        }
        rows.add(cells);
        return rows.size() - 1;
    }

    public void removeRow(long index) {
        rows.set((int) index, null);
    }

    /** A copy of all rows, for restoreRows to bring back. */
    public List<Object[]> saveRows() {
        List<Object[]> saved = new ArrayList<>();
        for (Object[] cells : rows) {
            saved.add(cells == null ? null : cells.clone());
        }
        return saved;
    }

    /** Brings back rows saved by saveRows; rows added since are removed, and their indices stay unused. */
    public void restoreRows(List<Object[]> saved) {
        while (saved.size() < rows.size()) {
            saved.add(null);
        }
        rows = saved;
    }

    /** The cells of a row, or null when it was removed or never existed. */
    Object[] cells(long index) {
        return index < rows.size() ? rows.get((int) index) : null;
    }
}
