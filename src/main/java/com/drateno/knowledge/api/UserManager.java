/*
 * Every call takes an org id except blockUser, which needs only a user id; login answers with the
 * User and exchangeToken with a TokenDetails.
 */
package com.drateno.knowledge.api;

import com.drateno.knowledge.model.TokenDetails;
import com.drateno.knowledge.model.User;

/**
 * The user account calls of an org: token exchange, forgot password, blocking a user and sign-in.
 */
public interface UserManager {

    TokenDetails exchangeToken(int orgId);

    void forgotPassword(String email, int orgId);

    void blockUser(int userId);

    User login(String email, String password, int orgId);
}
