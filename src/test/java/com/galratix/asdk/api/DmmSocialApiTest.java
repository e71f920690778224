/*
 * Robolectric tests of the social API client against responses from StandInServer. Before each
 * test, setUp starts the server, initializes the SDK from its configuration XML, sets the
 * endpoints and sets the user. Each test then calls request-API or batch-API methods and checks
 * the parsed responses against the expected ids, texts and statuses. The payment test also checks
 * the intent the payment dialog starts, and the last test covers an error status, an empty result
 * and a single result.
 */
package com.galratix.asdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galratix.asdk.R;
import com.galratix.asdk.api.response.DmmIgnorelistResponse;
import com.galratix.asdk.api.response.DmmInspectionResponse;
import com.galratix.asdk.api.response.DmmMakeResponse;
import com.galratix.asdk.api.response.DmmPaymentResponse;
import com.galratix.asdk.api.response.DmmPeopleResponse;
import com.galratix.asdk.api.response.DmmThumbnailResponse;
import com.galratix.asdk.api.ui.DmmWebViewActivity;
import com.galratix.asdk.core.DmmSdkCore;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DmmSocialApiTest {

    /**
     * Runs again before each test, so every test starts from the same server, configuration and
     * user.
     */
    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        DmmSdk.initialize(RuntimeEnvironment.getApplication(), R.xml.dmm_asdk_configuration);
        DmmSdkCore.initializeEndpoints();
        DmmSdkCore.initializeUser("exploit-member-1");
    }

    @Test
    public void peopleGivesTheProfileAndTheFriendsWithTheApp() throws Exception {
        DmmPeopleResponse profile = DmmApi.getRequestApi().requestProfile().execute();
        assertEquals("10001", profile.getPersons().get(0).getId());
        assertEquals("Tokyo", profile.getPersons().get(0).getAddresses().get(0).getFormatted());

        DmmPeopleResponse friends = DmmApi.getBatchApi().requestFriends("10001").execute();
        assertEquals(2, friends.getTotalResults());
        assertEquals("10003", friends.getPersons().get(0).getId());
    }

    @Test
    public void ignorelistNamesTheIgnoredUsers() throws Exception {
        // The two ints are passed as given; the first ignored target expected is 10002.
        DmmIgnorelistResponse response = DmmApi.getRequestApi().requestIgnorelist(0, 10).execute();

        assertEquals("10002", response.getIgnorelist().get(0).getTargetId());
        // For a pair with no ignore entry, the expected answer is an empty list, not an error.
        assertTrue(DmmApi.getBatchApi().checkIgnoredUserBy("10001", "10003").execute().getIgnorelist().isEmpty());
    }

    @Test
    public void paymentIsCreatedThenReadBack() throws Exception {
        // One item, unit price 100 times quantity 3.
        DmmPaymentItem item = new DmmPaymentItem();
        item.setItemId("gem");
        item.setItemName("Gem");
        item.setUnitPrice(100);
        item.setQuantity(3);
        DmmPayment payment = new DmmPayment();
        payment.setPaymentItems(Collections.singletonList(item));

        DmmPayment created = DmmApi.getRequestApi().postPayment(payment).execute().getPayments().get(0);
        // A newly posted payment is expected back as published and carrying a transaction URL.
        assertEquals(DmmPayment.STATUS_PUBLISHED, created.getStatus());
        assertNotNull(created.getTransactionUrl());

        // Reading it back by id through the batch API must keep the quantity of 3.
        DmmPayment read = DmmApi.getBatchApi().requestPayment("10001", created.getPaymentId()).execute().getPayments().get(0);
        assertEquals(3, read.getPaymentItems().get(0).getQuantity());

        // A bare activity is enough for shadowOf to capture the intent the dialog starts.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        read.openTransactionDialog(game);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(DmmWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The web screen must get the payment page kind under "PAGE" and the created transaction
        // URL under "URL".
        assertEquals(DmmWebViewActivity.PAGE_PAYMENT, page.getIntExtra("PAGE", 0));
        assertEquals(created.getTransactionUrl(), page.getStringExtra("URL"));
    }

    @Test
    public void userTextIsPostedUpdatedReadAndDeleted() throws Exception {
        // Walks a text through post, update, batch read and delete; delete must answer with the
        // deleted status.
        String id = DmmApi.getRequestApi().postUserText("hello").execute().getUserTexts().get(0).getTextId();
        DmmApi.getRequestApi().updateUserText(id, "hello again").execute();

        DmmInspectionResponse read = DmmApi.getBatchApi().requestUserText(id).execute();
        assertEquals("hello again", read.getUserTexts().get(0).getData());
        assertEquals(DmmUserText.STATUS_DELETED, DmmApi.getRequestApi().deleteUserText(id).execute().getUserTexts().get(0).getStatus());
    }

    @Test
    public void thumbnailGivesTheImageOfTheSize() throws Exception {
        // The expected URL is built from the user id 10003 and the size "large".
        DmmThumbnailResponse response = DmmApi.getRequestApi().requestThumbnail("10003", "large", false).execute();

        assertEquals("https://www.games.example/thumbnail/10003/large.png", response.getThumbnails().get(0).getThumbnailUrl());
    }

    @Test
    public void activityAndMessageArePosted() throws Exception {
        // Only the success flag is checked for the activity and the message.
        assertTrue(DmmApi.getRequestApi().postActivity("cleared", "https://a.example/", "https://m.example/", "https://t.example/").execute().isSuccess());
        assertTrue(DmmApi.getBatchApi().postMessage("hi", "come", Collections.singletonList("10003"), null).execute().isSuccess());
    }

    @Test
    public void makeRequestCallsTheUrlAndAnswersItsStatusAndBody() throws Exception {
        // The callback is expected to echo the posted pairs back as JSON, which the body check
        // relies on.
        HashMap<String, String> params = new HashMap<>();
        params.put("score", "42");

        DmmMakeResponse response = DmmApi.getRequestApi().postMakeRequest("http://www.games.example/callback/echo", params).execute();

        assertEquals(200, response.getMake().getRc());
        // The body is the assertion's message, so it is printed when the check fails.
        assertTrue(response.getMake().getBody(), response.getMake().getBody().contains("\"score\":\"42\""));
    }

    @Test
    public void errorStatusEmptyEntryAndSingleEntryAreHandled() throws Exception {
        // An unknown payment id must give a failed response with status 404, not an exception.
        DmmPaymentResponse missing = DmmApi.getBatchApi().requestPayment("10001", "no-such-payment").execute();
        assertFalse(missing.isSuccess());
        assertEquals(404, missing.getResponseCode());

        // An unknown user must give an empty thumbnail list, while a single person still comes
        // back as a list of one.
        assertTrue(DmmApi.getBatchApi().requestThumbnail("99999", "small", false).execute().getThumbnails().isEmpty());
        assertEquals(1, DmmApi.getRequestApi().requestPerson("10003").execute().getPersons().size());
    }
}
