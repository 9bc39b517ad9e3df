/*
 * Sends user account requests to the server through three HTTP helpers: a GET client for token
 * exchange, a POST client for sign-in and password reset, and a PUT client for blocking.
 * UserConverter builds each JSON body and parses the token and user responses. forgotPassword and
 * blockUser return nothing and do not read a response.
 */
package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.UserManager;
import com.drateno.knowledge.converter.UserConverter;
import com.drateno.knowledge.model.TokenDetails;
import com.drateno.knowledge.model.User;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.core.http.HttpPost;
import com.drateno.knowledge.core.http.HttpPut;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

public class UserManagerImpl implements UserManager {

    private HttpClient getClient;
    private HttpPut monitorClient;
    private HttpPost postClient;
    private UserConverter userParser;

    public UserManagerImpl(HttpPost postClient, HttpClient getClient,
                           HttpPut monitorClient,UserConverter userParser) {
        this.postClient = postClient;
        this.getClient = getClient;
        this.monitorClient = monitorClient;
        this.userParser = userParser;
    }

    @Override
    public TokenDetails exchangeToken(int orgId) {
        AppLogger.logInfo("UserManagerImpl", "exchangeToken");
        String url =  AppConstants.BASE_URL +"KnowledgeApps/orgs/" + orgId +
                "/users/exchange-token";
        // The organisation id appears only in the path; no body or headers are sent.
        String responseString  = getClient.get(url);
        return userParser.parseToken(responseString);
    }

    @Override
    public User login(String email, String password, int orgId) {
        AppLogger.logInfo("UserManagerImpl", "login");
        String payloadString = userParser.buildLoginJson(email, password);
        String url =  AppConstants.BASE_URL +"KnowledgeApps/orgs/" + orgId +
                "/users/signin";
        // Sign-in passes an empty string as the second argument, whereas forgotPassword passes
        // null, so the POST client receives different values for it.
        String responseString = postClient.post(url, "",
                payloadString);
        User user = userParser.parseUser(responseString);
        AppLogger.logInfo("UserManagerImpl", "after login user info received");
        return user;
    }

    @Override
    public void forgotPassword(String email, int orgId) {
        AppLogger.logInfo("UserManagerImpl", "forgotPassword");
        String payloadString = userParser.buildForgotPasswordJson(email);
        // The full JSON body, including the email, goes to the info log.
        AppLogger.logInfo("UserManagerImpl", "Body text"+payloadString);
        String url =  AppConstants.BASE_URL +"KnowledgeApps/orgs/" + orgId +
                "/invitations";
        // The endpoint is the organisation's invitations path, and the reply from post is not
        // used.
        postClient.post(url, null, payloadString);
    }

    @Override
    public void blockUser(int userId) {
        // BOOK_BASE_URL is followed directly by "/app/recording-monitor", so this URL carries no
        // org or book id; the user id travels only in the body.
        String url = AppConstants.BOOK_BASE_URL+ "/app/recording-monitor";
        String payloadString = userParser.buildBlockUserJson(userId);
        monitorClient.putWithoutToken(url, payloadString);
    }
}
