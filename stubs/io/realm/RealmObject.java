// Stand-in for Realm 0.87's RealmObject, written for this project: the base of stored classes.
// realm is the instance that made or found the object; row is its table row when the class has a
// generated proxy, and null for objects kept as themselves.
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {

    protected Realm realm;
    protected Row row;

    /** Removes this object from its Realm and from every RealmList holding it; needs a write transaction. */
    public void removeFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not stored in a Realm.");
        }
        realm.remove(this);
    }

    /** True while the object is stored and an instance of its Realm file is open. */
    public boolean isValid() {
        return realm != null && realm.isStored(this);
    }
}
