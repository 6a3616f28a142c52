/*
 * Realm model holding one user's record: credentials, game progress counters, a list of coin
 * purchases and four typed temp slots, all reached through plain getters and setters. On an object
 * managed by Realm, each accessor reads or writes the database directly, so each setter call must
 * run inside a write transaction or Realm throws.
 */
package com.telsavik.anime.realm.model.user_info;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserRealm extends RealmObject {

    /**
     * Realm keeps at most one stored user per id. An id that is never set is 0, so two new users
     * left unset collide on that key.
     */
    @PrimaryKey
    private long id;
    private String username, password;
    /**
     * Each counter starts at 0 on a new object. Nothing here checks the values, so negative or
     * wrapped values are stored as given.
     */
    private long current_level, current_question, total_coins, last_played, created_on;
    private String temp_string;
    private long temp_long;
    private double temp_double;
    private boolean temp_boolean;

    /**
     * This stays null on an unmanaged object until it is set; once the object is managed, Realm
     * supplies the list itself.
     */
    private RealmList<CoinPurchase> coinPurchases;

    //===========getter and setter=============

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

    public void setCreated_on(long created_on) {
        this.created_on = created_on;
    }

    /**
     * On a managed object this is a live list, so adding or removing items also needs a write
     * transaction.
     */
    public RealmList<CoinPurchase> getCoinPurchases() {
        return coinPurchases;
    }

    public void setCoinPurchases(RealmList<CoinPurchase> coinPurchases) {
        this.coinPurchases = coinPurchases;
    }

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
