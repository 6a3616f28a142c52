/*
 * Realm record for one entry of the URL list, keyed by id; it has setters only, so code fills it
 * one field at a time.
 */
package com.telsavik.celebrityquiz.realm.model.key_value;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One URL entry of the server's list, stored by its id.
 */
public class KeyValueRealm extends RealmObject {

    /**
     * As the primary key, id is unique among the stored KeyValueRealm records.
     */
    @PrimaryKey
    private long id;
    /**
     * Realm queries on this class name fields by these exact underscore spellings.
     */
    private String url_key, url_value, url_type, created_on, modified_on;

    public void setId(long id) {
        this.id = id;
    }

    public void setUrl_key(String url_key) {
        this.url_key = url_key;
    }

    public void setUrl_value(String url_value) {
        this.url_value = url_value;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public void setModified_on(String modified_on) {
        this.modified_on = modified_on;
    }
}
