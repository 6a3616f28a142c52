// Stand-in for Realm 0.87's Realm, written for this project: each Realm file lives in memory, in a
// store shared by every instance of that file's path in the process. A class with a generated proxy
// (io.realm.<SimpleName>RealmProxy) is kept in the proxy's Table, one row per object; any other
// class is kept as the objects themselves. beginTransaction saves the whole store, so
// cancelTransaction can bring it back.
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final Store store;
    private boolean closed;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        synchronized (STORES) {
            store = STORES.computeIfAbsent(configuration.getPath(), Store::new);
            store.openCount++;
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** A new instance of the default configuration's file, which the caller must close. */
    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new NullPointerException("No default RealmConfiguration; call Realm.setDefaultConfiguration first.");
        }
        // Each call makes a separate instance with its own closed and transaction flags, unlike
        // real Realm, which hands back one cached, reference-counted instance per thread and
        // configuration.
        return new Realm(defaultConfiguration);
    }

    public String getPath() {
        return configuration.getPath();
    }

    /**
     * Objects keep the instance that made or found them, so they stay usable while any instance of
     * their file is open, not only that one.
     */
    void checkIfValid() {
        if (store.openCount == 0) {
            throw new IllegalStateException("Every Realm instance of " + getPath() + " has been closed.");
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** A new stored object with default values; a null RealmList field of a kept object gets an empty list. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkOpen();
        checkInTransaction();
        if (getColumnInfo(clazz) != null) {
            return proxy(clazz, getTable(clazz).addEmptyRow());
        }
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw failure(e);
        }
        for (Field field : fields(clazz)) {
            if (field.getType() == RealmList.class && read(field, object) == null) {
                write(field, object, new RealmList<>());
            }
        }
        object.realm = this;
        store.objects(clazz).add(object);
        return object;
    }

    /** A new stored object whose primary key is primaryKey, as the generated proxy's copy needs. */
    <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKey) {
        E object = createObject(clazz);
        if (object.row != null) {
            object.row.setLong(object.row.getTable().getPrimaryKey(), ((Number) primaryKey).longValue());
        } else {
            write(primaryKeyField(clazz), object, primaryKey);
        }
        return object;
    }

    /** Stores a copy of object and returns the copy; an object already stored here is returned as it is. */
    public <E extends RealmObject> E copyToRealm(E object) {
        return copy(object, false);
    }

    /** Like copyToRealm, but a stored object with the same @PrimaryKey value is updated instead. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return copy(object, true);
    }

    public void beginTransaction() {
        checkOpen();
        if (store.lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Nested transactions are not allowed.");
        }
        store.lock.lock();
        inTransaction = true;
        store.save();
    }

    public void commitTransaction() {
        endTransaction(false);
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Brings the file back to how it was at beginTransaction. */
    public void cancelTransaction() {
        endTransaction(true);
    }

    /** Runs transaction inside a write transaction; if it throws, the writes are cancelled. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            cancelTransaction();
            throw new RuntimeException("The transaction was cancelled.", e);
        }
        commitTransaction();
    }

    /** Closes this instance, cancelling a transaction it left open; closing again does nothing. */
    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        synchronized (STORES) {
            store.openCount--;
        }
    }

    Table getTable(Class<? extends RealmObject> clazz) {
        getColumnInfo(clazz);
        return store.transaction.getTable("class_" + clazz.getSimpleName());
    }

    /**
     * The column indices of clazz's generated proxy, or null when it has none. On first use in a
     * file the proxy creates and checks its table.
     */
    ColumnInfo getColumnInfo(Class<? extends RealmObject> clazz) {
        synchronized (store) {
            if (!store.columnInfos.containsKey(clazz)) {
                ColumnInfo columnInfo = null;
                try {
                    Class<?> proxyClass = Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy", true, clazz.getClassLoader());
                    if (proxyClass.getSuperclass() == clazz) {
                        proxyClass.getMethod("initTable", ImplicitTransaction.class).invoke(null, store.transaction);
                        columnInfo = (ColumnInfo) proxyClass.getMethod("validateTable", ImplicitTransaction.class).invoke(null, store.transaction);
                        Constructor<?> constructor = proxyClass.getDeclaredConstructor(ColumnInfo.class);
                        constructor.setAccessible(true);
                        store.proxyConstructors.put(clazz, constructor);
                    }
                } catch (ClassNotFoundException e) {
                    // No generated proxy: the objects are kept as they are.
                } catch (ReflectiveOperationException e) {
                    throw failure(e);
                }
                store.columnInfos.put(clazz, columnInfo);
            }
            return store.columnInfos.get(clazz);
        }
    }

    /** The stored objects of clazz whose named fields equal the values, in storing order. */
    <E extends RealmObject> List<E> find(Class<E> clazz, List<String> fieldNames, List<Object> values) {
        checkOpen();
        List<E> found = new ArrayList<>();
        if (getColumnInfo(clazz) != null) {
            Table table = getTable(clazz);
            long[] columns = new long[fieldNames.size()];
            for (int i = 0; i < columns.length; i++) {
                columns[i] = table.getColumnIndex(fieldNames.get(i));
                if (columns[i] == -1) {
                    throw new IllegalArgumentException("Field '" + fieldNames.get(i) + "' does not exist in " + clazz.getSimpleName());
                }
            }
            for (long index = 0; index < table.size(); index++) {
                Row row = table.getUncheckedRow(index);
                boolean matches = row.isAttached();
                for (int i = 0; matches && i < columns.length; i++) {
                    matches = sameValue(row.getValue(columns[i]), values.get(i));
                }
                if (matches) {
                    found.add(proxy(clazz, index));
                }
            }
        } else {
            List<Field> fields = new ArrayList<>();
            for (String fieldName : fieldNames) {
                fields.add(field(clazz, fieldName));
            }
            for (RealmObject object : store.objects(clazz)) {
                boolean matches = true;
                for (int i = 0; matches && i < fields.size(); i++) {
                    matches = sameValue(read(fields.get(i), object), values.get(i));
                }
                if (matches) {
                    found.add(clazz.cast(object));
                }
            }
        }
        return found;
    }

    /** Removes object from the file and from every RealmList of a kept object. */
    void remove(RealmObject object) {
        checkIfValid();
        checkInTransaction();
        if (object.row != null) {
            object.row.getTable().removeRow(object.row.getIndex());
        } else {
            store.objects(object.getClass()).remove(object);
        }
        for (List<RealmObject> objects : store.objects.values()) {
            for (RealmObject holder : objects) {
                for (Field field : fields(holder.getClass())) {
                    if (field.getType() == RealmList.class && read(field, holder) != null) {
                        ((RealmList<?>) read(field, holder)).removeAll(Collections.singleton(object));
                    }
                }
            }
        }
    }

    boolean isStored(RealmObject object) {
        return store.openCount > 0 && !isRemoved(object);
    }

    /** True once object has been removed from its file, whether or not an instance is open. */
    boolean isRemoved(RealmObject object) {
        return object.row != null ? !object.row.isAttached() : !store.objects(object.getClass()).contains(object);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E object, boolean update) {
        checkOpen();
        checkInTransaction();
        Class<E> clazz = (Class<E>) (object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass());
        if (getColumnInfo(clazz) != null) {
            try {
                return clazz.cast(store.proxyConstructors.get(clazz).getDeclaringClass()
                        .getMethod("copyOrUpdate", Realm.class, clazz, boolean.class, Map.class)
                        .invoke(null, this, object, update, new HashMap<RealmObject, RealmObjectProxy>()));
            } catch (ReflectiveOperationException e) {
                throw failure(e);
            }
        }
        if (object.realm != null && object.realm.getPath().equals(getPath())) {
            return object;
        }
        E stored = null;
        if (update) {
            Field key = primaryKeyField(clazz);
            List<E> found = find(clazz, Collections.singletonList(key.getName()), Collections.singletonList(read(key, object)));
            stored = found.isEmpty() ? null : found.get(0);
        }
        if (stored == null) {
            stored = createObject(clazz);
        }
        for (Field field : fields(clazz)) {
            Object value = read(field, object);
            if (field.getType() == RealmList.class) {
                RealmList<RealmObject> list = new RealmList<>();
                if (value != null) {
                    list.addAll((RealmList<RealmObject>) value);
                }
                value = list;
            }
            write(field, stored, value);
        }
        return stored;
    }

    private <E extends RealmObject> E proxy(Class<E> clazz, long rowIndex) {
        E object;
        try {
            object = clazz.cast(store.proxyConstructors.get(clazz).newInstance(getColumnInfo(clazz)));
        } catch (ReflectiveOperationException e) {
            throw failure(e);
        }
        object.realm = this;
        object.row = getTable(clazz).getUncheckedRow(rowIndex);
        return object;
    }

    private void endTransaction(boolean rollBack) {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("No transaction is open on this Realm instance.");
        }
        if (rollBack) {
            store.restore();
        }
        inTransaction = false;
        store.lock.unlock();
    }

    /**
     * Only this instance's closed flag is checked, unlike real Realm, which also throws when an
     * instance is used from a thread other than the one that opened it.
     */
    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has been closed.");
        }
    }

    private void checkInTransaction() {
        if (!store.lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** The instance fields of a kept class, its superclasses' up to RealmObject included. */
    private static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, key -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> type = key; type != RealmObject.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey field.");
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Numbers compare by value, so an int field matches a long argument. */
    private static boolean sameValue(Object stored, Object wanted) {
        if (stored instanceof Number && wanted instanceof Number) {
            Number left = (Number) stored;
            Number right = (Number) wanted;
            return left.longValue() == right.longValue() && left.doubleValue() == right.doubleValue();
        }
        return Objects.equals(stored, wanted);
    }

    private static RuntimeException failure(ReflectiveOperationException e) {
        return e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e);
    }

    /** One Realm file's data, shared by every instance of its path. */
    private static final class Store {

        final Map<String, Table> tables = new HashMap<>();
        final ImplicitTransaction transaction;
        final ReentrantLock lock = new ReentrantLock();
        final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<>();
        final Map<Class<?>, Constructor<?>> proxyConstructors = new HashMap<>();
        Map<Class<?>, List<RealmObject>> objects = new HashMap<>();
        int openCount;

        // The store as it was at beginTransaction.
        private Map<Class<?>, List<RealmObject>> savedObjects;
        private final Map<RealmObject, Object[]> savedFields = new IdentityHashMap<>();
        private final Map<RealmList<RealmObject>, List<RealmObject>> savedLists = new IdentityHashMap<>();
        private final Map<String, List<Object[]>> savedRows = new HashMap<>();

        Store(String path) {
            transaction = new ImplicitTransaction(path, tables);
        }

        List<RealmObject> objects(Class<?> clazz) {
            return objects.computeIfAbsent(clazz, key -> new ArrayList<>());
        }

        @SuppressWarnings("unchecked")
        void save() {
            savedObjects = new HashMap<>();
            savedFields.clear();
            savedLists.clear();
            savedRows.clear();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
                savedObjects.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                List<Field> fields = fields(entry.getKey());
                for (RealmObject object : entry.getValue()) {
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = read(fields.get(i), object);
                        if (values[i] instanceof RealmList) {
                            RealmList<RealmObject> list = (RealmList<RealmObject>) values[i];
                            savedLists.put(list, new ArrayList<>(list));
                        }
                    }
                    savedFields.put(object, values);
                }
            }
            for (Map.Entry<String, Table> entry : tables.entrySet()) {
                savedRows.put(entry.getKey(), entry.getValue().saveRows());
            }
        }

        void restore() {
            objects = savedObjects;
            for (Map.Entry<RealmObject, Object[]> entry : savedFields.entrySet()) {
                List<Field> fields = fields(entry.getKey().getClass());
                for (int i = 0; i < fields.size(); i++) {
                    write(fields.get(i), entry.getKey(), entry.getValue()[i]);
                }
            }
            for (Map.Entry<RealmList<RealmObject>, List<RealmObject>> entry : savedLists.entrySet()) {
                entry.getKey().clear();
                entry.getKey().addAll(entry.getValue());
            }
            for (Map.Entry<String, Table> entry : tables.entrySet()) {
                List<Object[]> rows = savedRows.get(entry.getKey());
                entry.getValue().restoreRows(rows != null ? rows : new ArrayList<>());
            }
        }
    }
}
