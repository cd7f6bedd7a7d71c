/*
 * Maps each username to a UserView, keeping order; Stream.toList gives an unmodifiable list.
 */
package com.torrotro.xlrelease.views.converters;

import com.torrotro.xlrelease.views.UserView;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class UserViewConverter {

    public List<UserView> toUserView(List<String> usernames) {
        return usernames.stream().map(UserView::new).toList();
    }
}
