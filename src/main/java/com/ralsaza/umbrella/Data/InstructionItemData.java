/*
 * Pairs a question text with a photo URL. Only question has a setter; photo_url is set only from
 * JSON.
 */
package com.ralsaza.umbrella.Data;

public class InstructionItemData {
    private String question;
    private String photo_url;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getPhoto_url() {
        return photo_url;
    }
}
