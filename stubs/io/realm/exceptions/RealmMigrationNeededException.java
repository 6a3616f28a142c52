// Stand-in for Realm 0.87's RealmMigrationNeededException, written for this project: thrown when a
// stored table does not match its class's generated proxy.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String path, String detailMessage) {
        super(detailMessage + " (Realm file: " + path + ")");
    }
}
