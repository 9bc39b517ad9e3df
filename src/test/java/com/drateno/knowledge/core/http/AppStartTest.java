package com.drateno.knowledge.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.util.Properties;

/**
 * The host starts WAKApplication: it builds the object graph, injects itself and puts the values
 * of config.properties where the code reads them, so a GET goes to HOST_KA with the client id.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startReadsConfigAndRequestsGoToHostKa() throws Exception {
        WAKApplication app = (WAKApplication) RuntimeEnvironment.getApplication();
        assertSame(app, WAKApplication.getInstance());
        assertNotNull(app.getComponent());

        Properties config = new Properties();
        config.load(app.getAssets().open("config.properties"));
        String host = config.getProperty("HOST_KA");
        assertEquals(host, AppConstants.BASE_URL);
        assertEquals(host + "KnowledgeApps/books/", AppConstants.BOOK_BASE_URL);
        assertEquals(Integer.parseInt(config.getProperty("ORG_ID")), AppConstants.APP_ID);

        HttpURLConnection connection = new HttpClient().openConnection(
                AppConstants.BASE_URL + "KnowledgeApps/orgs/" + AppConstants.APP_ID + "/books/sync", null);
        assertEquals(host + "KnowledgeApps/orgs/" + config.getProperty("ORG_ID") + "/books/sync",
                connection.getURL().toString());
        assertEquals(config.getProperty("CLIENT_ID"), connection.getRequestProperty("client-id"));
    }
}
