// Stand-in for Realm 0.87's RealmResults, written for this project: the objects a query found when
// it ran. Like Realm's own results they are live for removals: an object removed from the Realm
// leaves them at once, so the indices of the objects after it shift down.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return live().get(location);
    }

    @Override
    public int size() {
        return live().size();
    }

    private List<E> live() {
        objects.removeIf(object -> object.realm.isRemoved(object));
        return objects;
    }
}
