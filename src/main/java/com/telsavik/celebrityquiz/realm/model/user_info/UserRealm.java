/*
 * Defines the persisted user record that Realm stores as one table: a primary-key id, login
 * strings, progress counters, timestamps held as longs, a list of coin purchases and four spare
 * typed columns. Each field is private and reached through its getter and setter pair, which
 * Realm's generated proxy intercepts for managed objects so that reads and writes go to the
 * database.
 */
package com.telsavik.celebrityquiz.realm.model.user_info;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserRealm extends RealmObject {
    /**
     * Realm enforces a unique id, so copying in a second object with an id that already exists
     * fails unless the update variant of the copy is used.
     */
    @PrimaryKey
    private long id;
    private String username;
    private String password;
    private long current_level;
    private long current_question;
    private long total_coins;
    private long last_played;
    private long created_on;
    /**
     * Holds links to CoinPurchase objects stored in their own table; on an object not yet managed
     * by Realm this stays null until it is set.
     */
    private RealmList<CoinPurchase> coinPurchases;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getCurrent_level() {
        return current_level;
    }

    public void setCurrent_level(long current_level) {
        this.current_level = current_level;
    }

    public long getCurrent_question() {
        return current_question;
    }

    public void setCurrent_question(long current_question) {
        this.current_question = current_question;
    }

    public long getTotal_coins() {
        return total_coins;
    }

    public void setTotal_coins(long total_coins) {
        this.total_coins = total_coins;
    }

    public long getLast_played() {
        return last_played;
    }

    public void setLast_played(long last_played) {
        this.last_played = last_played;
    }

    public long getCreated_on() {
        return created_on;
    }

    public void setCcreated_on(long created_on) {
        this.created_on = created_on;
    }

    public RealmList<CoinPurchase> getCoinPurchases() {
        return coinPurchases;
    }

    public void setCoinPurchases(RealmList<CoinPurchase> coinPurchases) {
        this.coinPurchases = coinPurchases;
    }

    /*
     * Spare general-purpose fields.
     */
    private String temp_string;
    /**
     * These are stored as real columns like the rest, so renaming, retyping or removing them
     * changes the schema and needs a Realm migration.
     */
    private long temp_long;
    private double temp_double;
    private boolean temp_boolean;

    public String getTemp_string() {
        return temp_string;
    }

    public void setTemp_string(String temp_string) {
        this.temp_string = temp_string;
    }

    public long getTemp_long() {
        return temp_long;
    }

    public void setTemp_long(long temp_long) {
        this.temp_long = temp_long;
    }

    public double getTemp_double() {
        return temp_double;
    }

    public void setTemp_double(double temp_double) {
        this.temp_double = temp_double;
    }

    public boolean isTemp_boolean() {
        return temp_boolean;
    }

    public void setTemp_boolean(boolean temp_boolean) {
        this.temp_boolean = temp_boolean;
    }
}
