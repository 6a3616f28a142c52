// Stand-in for Realm 0.87's ColumnType, written for this project: the column types the generated
// proxy uses.
package io.realm.internal;

public enum ColumnType {
    INTEGER, STRING, BOOLEAN, DOUBLE
}
