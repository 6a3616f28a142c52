// Stand-in for Realm 0.87's ImplicitTransaction, written for this project: gives a generated proxy
// access to the in-memory tables of one Realm file.
package io.realm.internal;

import java.util.Map;

public class ImplicitTransaction {

    private final String path;
    private final Map<String, Table> tables;

    public ImplicitTransaction(String path, Map<String, Table> tables) {
        this.path = path;
        this.tables = tables;
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /** Returns the named table, creating an empty one when the file has none of that name. */
    public Table getTable(String name) {
        return tables.computeIfAbsent(name, Table::new);
    }

    public String getPath() {
        return path;
    }
}
