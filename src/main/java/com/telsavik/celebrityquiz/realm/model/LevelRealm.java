package com.telsavik.celebrityquiz.realm.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A level of the quiz: its id, how many of its questions are solved, and its questions.
 */
public class LevelRealm extends RealmObject {

    @PrimaryKey
    private int id;
    private int completed;
    private RealmList<QuestionRealm> questionRealms;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public RealmList<QuestionRealm> getQuestionRealms() {
        return questionRealms;
    }
}
