/*
 * Maps the QuestionRealm model onto a Realm table named "class_QuestionRealm" with 13 columns, and
 * reads and writes each property straight through the inherited `row` and `realm` fields instead
 * of Java fields. QuestionRealmColumnInfo resolves every column index by name once per table, and
 * each proxy holds that shared info so its accessors can address columns by index. The static
 * helpers cover the table's lifecycle: initTable creates the schema, validateTable checks an
 * existing file's schema and returns the column info, the two JSON builders fill rows from a
 * JSONObject or a streaming JsonReader, and copyOrUpdate/copy/update bring unmanaged objects into
 * a Realm keyed on the question_id primary key. A proxy is usable only after both `realm` and
 * `row` have been assigned, which the static helpers do right after construction or leave to
 * realm.createObject.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.telsavik.celebrityquiz.realm.model.QuestionRealm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionRealmRealmProxy extends QuestionRealm
    implements RealmObjectProxy {

    /**
     * Holds the resolved column index of every persisted field for one table, found by name
     * through getValidColumnIndex, and registers the same name-to-index pairs with the ColumnInfo
     * base through setIndicesMap.
     */
    static final class QuestionRealmColumnInfo extends ColumnInfo {

        /**
         * Each index field is fixed once the constructor finishes, so every proxy that shares this
         * info can hit its column with no name lookup per access.
         */
        public final long question_idIndex;
        public final long level_idIndex;
        public final long titleIndex;
        public final long originIndex;
        public final long questionIndex;
        public final long answerIndex;
        public final long typeIndex;
        public final long question_typeIndex;
        public final long playedIndex;
        public final long temp_stringIndex;
        public final long temp_longIndex;
        public final long temp_doubleIndex;
        public final long temp_booleanIndex;

        QuestionRealmColumnInfo(String path, Table table) {
            // The initial capacity of 13 is the number of columns looked up below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(13);
            this.question_idIndex = getValidColumnIndex(path, table, "QuestionRealm", "question_id");
            indicesMap.put("question_id", this.question_idIndex);

            this.level_idIndex = getValidColumnIndex(path, table, "QuestionRealm", "level_id");
            indicesMap.put("level_id", this.level_idIndex);

            this.titleIndex = getValidColumnIndex(path, table, "QuestionRealm", "title");
            indicesMap.put("title", this.titleIndex);

            this.originIndex = getValidColumnIndex(path, table, "QuestionRealm", "origin");
            indicesMap.put("origin", this.originIndex);

            this.questionIndex = getValidColumnIndex(path, table, "QuestionRealm", "question");
            indicesMap.put("question", this.questionIndex);

            this.answerIndex = getValidColumnIndex(path, table, "QuestionRealm", "answer");
            indicesMap.put("answer", this.answerIndex);

            this.typeIndex = getValidColumnIndex(path, table, "QuestionRealm", "type");
            indicesMap.put("type", this.typeIndex);

            this.question_typeIndex = getValidColumnIndex(path, table, "QuestionRealm", "question_type");
            indicesMap.put("question_type", this.question_typeIndex);

            this.playedIndex = getValidColumnIndex(path, table, "QuestionRealm", "played");
            indicesMap.put("played", this.playedIndex);

            this.temp_stringIndex = getValidColumnIndex(path, table, "QuestionRealm", "temp_string");
            indicesMap.put("temp_string", this.temp_stringIndex);

            this.temp_longIndex = getValidColumnIndex(path, table, "QuestionRealm", "temp_long");
            indicesMap.put("temp_long", this.temp_longIndex);

            this.temp_doubleIndex = getValidColumnIndex(path, table, "QuestionRealm", "temp_double");
            indicesMap.put("temp_double", this.temp_doubleIndex);

            this.temp_booleanIndex = getValidColumnIndex(path, table, "QuestionRealm", "temp_boolean");
            indicesMap.put("temp_boolean", this.temp_booleanIndex);

            // Publishes the name-to-index map to the base class only after all 13 lookups have
            // succeeded, so a failed lookup leaves no partial map behind.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column indexes shared by every proxy of the same table; the getters and setters depend on it
     * and never look up names themselves.
     */
    private final QuestionRealmColumnInfo columnInfo;
    /**
     * Persisted field names in the same order as the columns added by initTable; getFieldNames
     * exposes this list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("question_id");
        fieldNames.add("level_id");
        fieldNames.add("title");
        fieldNames.add("origin");
        fieldNames.add("question");
        fieldNames.add("answer");
        fieldNames.add("type");
        fieldNames.add("question_type");
        fieldNames.add("played");
        fieldNames.add("temp_string");
        fieldNames.add("temp_long");
        fieldNames.add("temp_double");
        fieldNames.add("temp_boolean");
        // Wrapped as unmodifiable, so callers of getFieldNames cannot change the shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Only stores the column info; `realm` and `row` are still unset, and callers such as
     * createOrUpdateUsingJsonObject assign them right after construction. A ColumnInfo of any
     * other subclass makes the cast throw ClassCastException.
     */
    QuestionRealmRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (QuestionRealmColumnInfo) columnInfo;
    }

    /**
     * The int property sits in a 64-bit INTEGER column, so the read narrows it back to int.
     */
    @SuppressWarnings("cast")
    public int getQuestion_id() {
        // Every accessor calls realm.checkIfValid before it touches `row`, so each read and write
        // passes that check first.
        realm.checkIfValid();
        // The narrowing cast keeps only the low 32 bits. A stored value of 4294967297 (2^32 + 1)
        // would read back as 1, but values written through setQuestion_id always fit.
        return (int) row.getLong(columnInfo.question_idIndex);
    }

    public void setQuestion_id(int value) {
        realm.checkIfValid();
        // Widening int to long is lossless, so any int round-trips exactly through getQuestion_id.
        row.setLong(columnInfo.question_idIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int getLevel_id() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.level_idIndex);
    }

    /**
     * Same int-to-long storage as setQuestion_id, for a column that initTable adds without an
     * index or key.
     */
    public void setLevel_id(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.level_idIndex, (long) value);
    }

    public String getTitle() {
        realm.checkIfValid();
        return row.getString(columnInfo.titleIndex);
    }

    public void setTitle(String value) {
        realm.checkIfValid();
        // The title column is added as nullable in initTable, so a null value is stored with
        // setNull instead of being passed to setString.
        if (value == null) {
            row.setNull(columnInfo.titleIndex);
            return;
        }
        row.setString(columnInfo.titleIndex, value);
    }

    public String getOrigin() {
        realm.checkIfValid();
        return row.getString(columnInfo.originIndex);
    }

    /**
     * Nullable String column: null clears the cell, any other value, including an empty string, is
     * stored as given.
     */
    public void setOrigin(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.originIndex);
            return;
        }
        row.setString(columnInfo.originIndex, value);
    }

    public String getQuestion() {
        realm.checkIfValid();
        return row.getString(columnInfo.questionIndex);
    }

    public void setQuestion(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.questionIndex);
            return;
        }
        row.setString(columnInfo.questionIndex, value);
    }

    public String getAnswer() {
        realm.checkIfValid();
        return row.getString(columnInfo.answerIndex);
    }

    public void setAnswer(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.answerIndex);
            return;
        }
        row.setString(columnInfo.answerIndex, value);
    }

    /**
     * Narrowed from the stored long exactly as in getQuestion_id.
     */
    @SuppressWarnings("cast")
    public int getType() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.typeIndex);
    }

    public void setType(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.typeIndex, (long) value);
    }

    public String getQuestion_type() {
        realm.checkIfValid();
        return row.getString(columnInfo.question_typeIndex);
    }

    /**
     * Clears the nullable column on null, otherwise stores the string.
     */
    public void setQuestion_type(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.question_typeIndex);
            return;
        }
        row.setString(columnInfo.question_typeIndex, value);
    }

    /**
     * Reads the non-nullable BOOLEAN column; validateTable rejects a file where this column allows
     * null.
     */
    public boolean isPlayed() {
        realm.checkIfValid();
        return row.getBoolean(columnInfo.playedIndex);
    }

    public void setPlayed(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.playedIndex, value);
    }

    public String getTemp_string() {
        realm.checkIfValid();
        return row.getString(columnInfo.temp_stringIndex);
    }

    /**
     * Null goes to setNull, and any other string is written unchanged.
     */
    public void setTemp_string(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.temp_stringIndex);
            return;
        }
        row.setString(columnInfo.temp_stringIndex, value);
    }

    /**
     * Unlike the int properties, the full 64-bit column value comes back with no cast.
     */
    public long getTemp_long() {
        realm.checkIfValid();
        return row.getLong(columnInfo.temp_longIndex);
    }

    public void setTemp_long(long value) {
        realm.checkIfValid();
        row.setLong(columnInfo.temp_longIndex, value);
    }

    /**
     * Reads the non-nullable DOUBLE column directly.
     */
    public double getTemp_double() {
        realm.checkIfValid();
        return row.getDouble(columnInfo.temp_doubleIndex);
    }

    public void setTemp_double(double value) {
        realm.checkIfValid();
        row.setDouble(columnInfo.temp_doubleIndex, value);
    }

    /**
     * Non-nullable BOOLEAN column read without conversion.
     */
    public boolean isTemp_boolean() {
        realm.checkIfValid();
        return row.getBoolean(columnInfo.temp_booleanIndex);
    }

    public void setTemp_boolean(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.temp_booleanIndex, value);
    }

    /**
     * Creates and lays out the table only when the transaction does not already hold it. An
     * existing table is returned as it stands, and its schema is checked by validateTable, not
     * here.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_QuestionRealm")) {
            Table table = transaction.getTable("class_QuestionRealm");
            // The third argument marks nullability: every STRING column is nullable and every
            // INTEGER, BOOLEAN and DOUBLE column is not, matching the checks in validateTable and
            // the null handling in the setters.
            table.addColumn(ColumnType.INTEGER, "question_id", false);
            table.addColumn(ColumnType.INTEGER, "level_id", false);
            table.addColumn(ColumnType.STRING, "title", true);
            table.addColumn(ColumnType.STRING, "origin", true);
            table.addColumn(ColumnType.STRING, "question", true);
            table.addColumn(ColumnType.STRING, "answer", true);
            table.addColumn(ColumnType.INTEGER, "type", false);
            table.addColumn(ColumnType.STRING, "question_type", true);
            table.addColumn(ColumnType.BOOLEAN, "played", false);
            table.addColumn(ColumnType.STRING, "temp_string", true);
            table.addColumn(ColumnType.INTEGER, "temp_long", false);
            table.addColumn(ColumnType.DOUBLE, "temp_double", false);
            table.addColumn(ColumnType.BOOLEAN, "temp_boolean", false);
            // question_id gets both a search index and the primary key, and validateTable requires
            // both of them later.
            table.addSearchIndex(table.getColumnIndex("question_id"));
            table.setPrimaryKey("question_id");
            return table;
        }
        // An existing table is handed back untouched, even if its columns differ from the list
        // above.
        return transaction.getTable("class_QuestionRealm");
    }

    /**
     * Checks an existing table against the expected schema and returns the resolved column info,
     * throwing RealmMigrationNeededException at the first mismatch. Each field is checked in turn
     * for presence, then column type, then nullability.
     */
    public static QuestionRealmColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_QuestionRealm")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The QuestionRealm class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_QuestionRealm");
        // The count must be exactly 13, so an extra column fails here as surely as a missing one.
        // For example, a table with 14 columns is rejected before any field is inspected.
        if (table.getColumnCount() != 13) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 13 but was " + table.getColumnCount());
        }
        // Collects name-to-type pairs for the 13 columns so each field below can be checked by
        // name, in any column order.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 13; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The column info is built before the per-field checks because the nullability checks
        // below use its resolved indexes.
        final QuestionRealmColumnInfo columnInfo = new QuestionRealmColumnInfo(transaction.getPath(), table);

        // The primary-key field gets two extra checks beyond presence, type and nullability: it
        // must be the table's primary key and carry a search index.
        if (!columnTypes.containsKey("question_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'question_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("question_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'question_id' in existing Realm file.");
        }
        // Java int cannot hold null, so a nullable column here would not round-trip and is
        // rejected.
        if (table.isColumnNullable(columnInfo.question_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'question_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'question_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Compares the table's primary-key column with the column index of question_id, so a key
        // set on any other column fails.
        if (table.getPrimaryKey() != table.getColumnIndex("question_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'question_id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("question_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'question_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        if (!columnTypes.containsKey("level_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'level_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("level_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'level_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.level_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'level_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'level_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }

        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("title") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'title' in existing Realm file.");
        }
        // String properties are stored in nullable columns, so a required (non-nullable) column is
        // rejected.
        if (!table.isColumnNullable(columnInfo.titleIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'title' is required. Either set @Required to field 'title' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("origin")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'origin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("origin") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'origin' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.originIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'origin' is required. Either set @Required to field 'origin' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("question")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'question' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("question") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'question' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.questionIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'question' is required. Either set @Required to field 'question' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("answer")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'answer' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("answer") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'answer' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.answerIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'answer' is required. Either set @Required to field 'answer' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'type' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.typeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'type' does support null values in the existing Realm file. Use corresponding boxed type for field 'type' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }

        if (!columnTypes.containsKey("question_type")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'question_type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("question_type") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'question_type' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.question_typeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'question_type' is required. Either set @Required to field 'question_type' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("played")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'played' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("played") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'played' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.playedIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'played' does support null values in the existing Realm file. Use corresponding boxed type for field 'played' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }

        if (!columnTypes.containsKey("temp_string")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'temp_string' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("temp_string") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'temp_string' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.temp_stringIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'temp_string' is required. Either set @Required to field 'temp_string' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("temp_long")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'temp_long' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // The Java long property still maps to an INTEGER column, the same column type as the int
        // fields.
        if (columnTypes.get("temp_long") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'temp_long' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.temp_longIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'temp_long' does support null values in the existing Realm file. Use corresponding boxed type for field 'temp_long' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }

        if (!columnTypes.containsKey("temp_double")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'temp_double' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("temp_double") != ColumnType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'temp_double' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.temp_doubleIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'temp_double' does support null values in the existing Realm file. Use corresponding boxed type for field 'temp_double' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }

        if (!columnTypes.containsKey("temp_boolean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'temp_boolean' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("temp_boolean") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'temp_boolean' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.temp_booleanIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'temp_boolean' does support null values in the existing Realm file. Use corresponding boxed type for field 'temp_boolean' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }

        // Reached only when all 13 fields have passed every check; the returned info is what proxy
        // constructors receive.
        return columnInfo;
    }

    /**
     * The same name that initTable and validateTable use to find the table.
     */
    public static String getTableName() {
        return "class_QuestionRealm";
    }

    /**
     * Returns the shared unmodifiable list, so callers all see one instance.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a row from a JSONObject. With update set and a non-null question_id that
     * matches an existing row, that row is reused; otherwise a new object is created. Only keys
     * present in the JSON are written. For example, {"question_id":5,"title":null} with update set
     * and row 5 present sets question_id to 5 again, clears title and leaves every other column
     * unchanged.
     */
    public static QuestionRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        QuestionRealm obj = null;
        if (update) {
            Table table = realm.getTable(QuestionRealm.class);
            long pkColumnIndex = table.getPrimaryKey();
            // JSONObject.isNull is also true when the key is absent, so JSON with no question_id
            // always falls through to creating a new object.
            if (!json.isNull("question_id")) {
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("question_id"));
                // findFirstLong reports no match as -1, which leaves obj null and leads to
                // creation below.
                if (rowIndex != -1L) {
                    // Wraps the found row in a fresh proxy by hand, setting `realm` and `row` as
                    // the constructor does not.
                    obj = new QuestionRealmRealmProxy(
                        realm.getColumnInfo(QuestionRealm.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // Reached when update is false, when question_id is absent or null, or when no row has
            // that key.
            obj = realm.createObject(QuestionRealm.class);
        }
        // Each field is written only when its key is present, so omitted keys keep their current
        // value in a reused row.
        if (json.has("question_id")) {
            if (json.isNull("question_id")) {
                // Non-nullable columns reject an explicit JSON null with IllegalArgumentException,
                // and fields written earlier in this method stay written on the row.
                throw new IllegalArgumentException("Trying to set non-nullable field question_id to null.");
            } else {
                // getInt throws JSONException when the value cannot be read as a number.
                obj.setQuestion_id(json.getInt("question_id"));
            }
        }
        if (json.has("level_id")) {
            if (json.isNull("level_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field level_id to null.");
            } else {
                obj.setLevel_id(json.getInt("level_id"));
            }
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                // An explicit JSON null clears the nullable column, which differs from an absent
                // key, which leaves it alone.
                obj.setTitle(null);
            } else {
                obj.setTitle(json.getString("title"));
            }
        }
        if (json.has("origin")) {
            if (json.isNull("origin")) {
                obj.setOrigin(null);
            } else {
                obj.setOrigin(json.getString("origin"));
            }
        }
        if (json.has("question")) {
            if (json.isNull("question")) {
                obj.setQuestion(null);
            } else {
                obj.setQuestion(json.getString("question"));
            }
        }
        if (json.has("answer")) {
            if (json.isNull("answer")) {
                obj.setAnswer(null);
            } else {
                obj.setAnswer(json.getString("answer"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                // Same null rejection as the other non-nullable columns.
                throw new IllegalArgumentException("Trying to set non-nullable field type to null.");
            } else {
                obj.setType(json.getInt("type"));
            }
        }
        if (json.has("question_type")) {
            if (json.isNull("question_type")) {
                obj.setQuestion_type(null);
            } else {
                obj.setQuestion_type(json.getString("question_type"));
            }
        }
        if (json.has("played")) {
            if (json.isNull("played")) {
                // An explicit null for the boolean column is rejected, just as for the numeric
                // ones.
                throw new IllegalArgumentException("Trying to set non-nullable field played to null.");
            } else {
                obj.setPlayed(json.getBoolean("played"));
            }
        }
        if (json.has("temp_string")) {
            if (json.isNull("temp_string")) {
                obj.setTemp_string(null);
            } else {
                obj.setTemp_string(json.getString("temp_string"));
            }
        }
        if (json.has("temp_long")) {
            if (json.isNull("temp_long")) {
                throw new IllegalArgumentException("Trying to set non-nullable field temp_long to null.");
            } else {
                // Read with getLong so the full 64-bit range reaches the temp_long column.
                obj.setTemp_long(json.getLong("temp_long"));
            }
        }
        if (json.has("temp_double")) {
            if (json.isNull("temp_double")) {
                throw new IllegalArgumentException("Trying to set non-nullable field temp_double to null.");
            } else {
                // getDouble feeds the non-nullable DOUBLE column; a JSON null was already rejected
                // above.
                obj.setTemp_double(json.getDouble("temp_double"));
            }
        }
        if (json.has("temp_boolean")) {
            if (json.isNull("temp_boolean")) {
                throw new IllegalArgumentException("Trying to set non-nullable field temp_boolean to null.");
            } else {
                obj.setTemp_boolean(json.getBoolean("temp_boolean"));
            }
        }
        // Returns the managed object, whether it was reused or newly created.
        return obj;
    }

    /**
     * Always creates a new object, with no primary-key lookup or update path, then fills it from
     * one JSON object in stream order, so a repeated key is written twice and the last value wins.
     */
    public static QuestionRealm createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The row is created before any input is read, so a failure partway through still leaves
        // this object created.
        QuestionRealm obj = realm.createObject(QuestionRealm.class);
        // The reader must be positioned at the start of a JSON object, or beginObject throws.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("question_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    // Consumes the null token before throwing so the reader is not left sitting on
                    // an unread value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field question_id to null.");
                } else {
                    // nextInt throws when the token cannot be read as an int, such as a fractional
                    // number.
                    obj.setQuestion_id(reader.nextInt());
                }
            } else if (name.equals("level_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field level_id to null.");
                } else {
                    obj.setLevel_id(reader.nextInt());
                }
            } else if (name.equals("title")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null was already consumed by skipValue, and the nullable column is then
                    // cleared.
                    obj.setTitle(null);
                } else {
                    obj.setTitle(reader.nextString());
                }
            } else if (name.equals("origin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setOrigin(null);
                } else {
                    obj.setOrigin(reader.nextString());
                }
            } else if (name.equals("question")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setQuestion(null);
                } else {
                    obj.setQuestion(reader.nextString());
                }
            } else if (name.equals("answer")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setAnswer(null);
                } else {
                    obj.setAnswer(reader.nextString());
                }
            } else if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field type to null.");
                } else {
                    obj.setType(reader.nextInt());
                }
            } else if (name.equals("question_type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setQuestion_type(null);
                } else {
                    obj.setQuestion_type(reader.nextString());
                }
            } else if (name.equals("played")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field played to null.");
                } else {
                    obj.setPlayed(reader.nextBoolean());
                }
            } else if (name.equals("temp_string")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTemp_string(null);
                } else {
                    obj.setTemp_string(reader.nextString());
                }
            } else if (name.equals("temp_long")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field temp_long to null.");
                } else {
                    // nextLong keeps the full 64-bit range for temp_long.
                    obj.setTemp_long(reader.nextLong());
                }
            } else if (name.equals("temp_double")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field temp_double to null.");
                } else {
                    // nextDouble fills the non-nullable DOUBLE column.
                    obj.setTemp_double(reader.nextDouble());
                }
            } else if (name.equals("temp_boolean")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field temp_boolean to null.");
                } else {
                    obj.setTemp_boolean(reader.nextBoolean());
                }
            } else {
                // Keys with no matching column are skipped, including their nested objects or
                // arrays, so the loop stays aligned on the next name.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, which leaves the reader just past this object for any caller
        // that reads on.
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed QuestionRealm for the given object. An object already managed by this
     * Realm comes back as is; with update set and an existing row whose key matches, that row is
     * overwritten through update; otherwise a new row is made through copy. The cache records the
     * source object against its managed counterpart.
     */
    public static QuestionRealm copyOrUpdate(Realm realm, QuestionRealm object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Objects already managed by this Realm are returned unchanged
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        QuestionRealm realmObject = null;
        // canUpdate starts as the caller's flag and drops to false when no row has the key, so the
        // copy path is taken instead.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(QuestionRealm.class);
            long pkColumnIndex = table.getPrimaryKey();
            // The lookup uses the source object's getQuestion_id value against the primary-key
            // column.
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getQuestion_id());
            if (rowIndex != -1L) {
                realmObject = new QuestionRealmRealmProxy(realm.getColumnInfo(QuestionRealm.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source is cached as soon as its target row is found, before any fields are
                // written.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            // The new row is created through copy, which also caches the result.
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a row whose primary key is the source's question_id, caches it against the source,
     * and then copies all 13 properties from the source getters into the new managed setters.
     */
    public static QuestionRealm copy(Realm realm, QuestionRealm newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The key value is passed at creation, so the new row carries the right question_id from
        // the start.
        QuestionRealm realmObject = realm.createObject(QuestionRealm.class, newObject.getQuestion_id());
        // Cached before the fields are copied, so the mapping exists even while the copy is in
        // progress.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Writes question_id again with the same value given at creation.
        realmObject.setQuestion_id(newObject.getQuestion_id());
        realmObject.setLevel_id(newObject.getLevel_id());
        realmObject.setTitle(newObject.getTitle());
        realmObject.setOrigin(newObject.getOrigin());
        realmObject.setQuestion(newObject.getQuestion());
        realmObject.setAnswer(newObject.getAnswer());
        realmObject.setType(newObject.getType());
        realmObject.setQuestion_type(newObject.getQuestion_type());
        realmObject.setPlayed(newObject.isPlayed());
        realmObject.setTemp_string(newObject.getTemp_string());
        realmObject.setTemp_long(newObject.getTemp_long());
        realmObject.setTemp_double(newObject.getTemp_double());
        realmObject.setTemp_boolean(newObject.isTemp_boolean());
        return realmObject;
    }

    /**
     * Overwrites every field except question_id on a managed row, since that row was found by its
     * key and already holds the same question_id. Values come from the source's getters, so
     * nullable strings that are null in the source clear the columns.
     */
    static QuestionRealm update(Realm realm, QuestionRealm realmObject, QuestionRealm newObject, Map<RealmObject,RealmObjectProxy> cache) {
        realmObject.setLevel_id(newObject.getLevel_id());
        realmObject.setTitle(newObject.getTitle());
        realmObject.setOrigin(newObject.getOrigin());
        realmObject.setQuestion(newObject.getQuestion());
        realmObject.setAnswer(newObject.getAnswer());
        realmObject.setType(newObject.getType());
        realmObject.setQuestion_type(newObject.getQuestion_type());
        realmObject.setPlayed(newObject.isPlayed());
        realmObject.setTemp_string(newObject.getTemp_string());
        realmObject.setTemp_long(newObject.getTemp_long());
        realmObject.setTemp_double(newObject.getTemp_double());
        realmObject.setTemp_boolean(newObject.isTemp_boolean());
        // Returns the same managed object it was given, now holding the source's values.
        return realmObject;
    }

    /**
     * Renders every field in schema order as "{name:value}" entries, or "Invalid object" when
     * isValid is false.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first because every getter below goes through the row, which an invalid object
        // no longer has.
        if (!isValid()) {
            return "Invalid object";
        }
        // For example, question_id 5 with a null title prints as "QuestionRealm =
        // [{question_id:5},{level_id:...},{title:null},...]".
        StringBuilder stringBuilder = new StringBuilder("QuestionRealm = [");
        stringBuilder.append("{question_id:");
        stringBuilder.append(getQuestion_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{level_id:");
        stringBuilder.append(getLevel_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        // Null strings print as the literal text "null", so a null title and the text "null" look
        // alike here.
        stringBuilder.append(getTitle() != null ? getTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{origin:");
        stringBuilder.append(getOrigin() != null ? getOrigin() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{question:");
        stringBuilder.append(getQuestion() != null ? getQuestion() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{answer:");
        stringBuilder.append(getAnswer() != null ? getAnswer() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(getType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{question_type:");
        stringBuilder.append(getQuestion_type() != null ? getQuestion_type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{played:");
        stringBuilder.append(isPlayed());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{temp_string:");
        stringBuilder.append(getTemp_string() != null ? getTemp_string() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{temp_long:");
        stringBuilder.append(getTemp_long());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{temp_double:");
        stringBuilder.append(getTemp_double());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{temp_boolean:");
        stringBuilder.append(isTemp_boolean());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Identity is the Realm path, the table name and the row index, not the field values, so two
     * proxies on the same row hash alike even after a write changes a field.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Standard 17/31 combination: each of the three parts is folded in turn by multiplying by
        // 31 and adding its hash, with 0 for a null name.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its high and low halves; for index 5
        // the high half is 0, so this adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share a Realm path, a table name and a row index, the same
     * three parts used by hashCode, so equal objects always hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means a plain unmanaged QuestionRealm never equals a proxy, even
        // with identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        QuestionRealmRealmProxy aQuestionRealm = (QuestionRealmRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aQuestionRealm.realm.getPath();
        // Null-aware comparison: two null paths count as a match, while null against non-null does
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aQuestionRealm.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same Realm and table but a different row means a different object, whatever the field
        // values.
        if (row.getIndex() != aQuestionRealm.row.getIndex()) return false;

        return true;
    }

}
