/*
 * Spring component turning a Comment into a CommentView by passing its text, author and date to
 * the constructor, in that order.
 */
package com.torrotro.xlrelease.views.converters;

import com.torrotro.xlrelease.domain.Comment;
import com.torrotro.xlrelease.views.CommentView;

import org.springframework.stereotype.Component;

@Component
public class CommentViewConverter {

    public CommentView toFullView(Comment comment) {
        return new CommentView(comment.getText(), comment.getAuthor(), comment.getDate());
    }
}
