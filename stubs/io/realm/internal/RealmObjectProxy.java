// Stand-in for Realm 0.87's RealmObjectProxy, written for this project: the marker interface of
// generated proxy classes.
package io.realm.internal;

public interface RealmObjectProxy {
}
