/*
 * Carries a comment's text, author and date. Only getters exist, so values come from the
 * three-argument constructor, and the empty constructor leaves every field null.
 */
package com.torrotro.xlrelease.views;

import java.util.Date;

public class CommentView {

    private String text;
    private String author;
    private Date date;

    public CommentView() {
    }

    public CommentView(String text, String author, Date date) {
        this.text = text;
        this.author = author;
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public String getAuthor() {
        return author;
    }

    public Date getDate() {
        return date;
    }
}
