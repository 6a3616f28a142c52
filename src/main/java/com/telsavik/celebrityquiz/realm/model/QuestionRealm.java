/*
 * Defines one stored question, the unit PreviewFragment reads to build a level's grid. Realm saves
 * each field below as a column: question_id is the key, level_id names the owning level, question
 * gives the grid's image name and played drives the solved mark. The four temp_ fields are extra
 * typed columns for a string, a long, a double and a boolean.
 */
package com.telsavik.celebrityquiz.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One question of a level; its managed form is io.realm.QuestionRealmRealmProxy, which overrides
 * every accessor below.
 */
public class QuestionRealm extends RealmObject {

    @PrimaryKey
    private int question_id;
    /**
     * level_id sits on the question itself; PreviewFragment takes the level id it hands to
     * GameFragment from here, not from the LevelRealm listing the question.
     */
    private int level_id;
    private String title;
    private String origin;
    private String question;
    private String answer;
    private int type;
    private String question_type;
    /**
     * played starts false; PreviewFragment rereads it on each resume to mark solved cells.
     */
    private boolean played;
    /**
     * Unset temp_ fields read as null, 0, 0.0 and false.
     */
    private String temp_string;
    private long temp_long;
    private double temp_double;
    private boolean temp_boolean;

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getLevel_id() {
        return level_id;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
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
