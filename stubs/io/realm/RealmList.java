// Stand-in for Realm 0.87's RealmList, written for this project: a plain list of stored objects.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {
}
