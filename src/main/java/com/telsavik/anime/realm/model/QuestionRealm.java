/*
 * Stores one question of a level as a Realm object; Realm keeps each field below as a column. No
 * field is marked as a primary key, so two stored rows may carry the same question_id.
 */
package com.telsavik.anime.realm.model;

import io.realm.RealmObject;

/**
 * One question of a level: its image name, its answer, and whether it has been solved.
 */
public class QuestionRealm extends RealmObject {

    /**
     * question_id and level_id are plain ints; level_id ties a question to its level by value,
     * apart from any list that holds it.
     */
    private int question_id;
    private int level_id;
    private String title;
    private String origin;
    private String question;
    private String answer;
    private int type;
    /**
     * played starts false for a new object and changes only through setPlayed.
     */
    private boolean played;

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

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
