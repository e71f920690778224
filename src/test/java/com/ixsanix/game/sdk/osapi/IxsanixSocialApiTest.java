/*
 * Exercises the social API requests of IxsanixApi for a logged-in user: people, payments,
 * thumbnails, user texts, the ignore list, activities and make requests. Requests go through both
 * getRequestApi() and getBatchApi(), synchronously with execute() and once asynchronously with a
 * listener. setUp fixes the order: endpoints are initialized, the login screen must finish so its
 * user is stored, that user is loaded into IxsanixSdkCore through UserInfo, and IxsanixApi is
 * cleared last.
 */
package com.ixsanix.game.sdk.osapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galratix.asdk.api.DmmActivity;
import com.galratix.asdk.api.DmmPayment;
import com.galratix.asdk.api.DmmPaymentItem;
import com.galratix.asdk.api.DmmPerson;
import com.galratix.asdk.api.DmmUserText;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.osapi.activity.IxsanixActivityRequest;
import com.ixsanix.game.sdk.osapi.ignorelist.IxsanixIgnorelistRequest;
import com.ixsanix.game.sdk.osapi.makeRequest.IxsanixMakeResponse;
import com.ixsanix.game.sdk.osapi.payment.IxsanixPaymentResponse;
import com.ixsanix.game.sdk.osapi.people.IxsanixPeopleResponse;
import com.ixsanix.lib.auth.IxsanixSignInTest;
import com.ixsanix.lib.auth.entity.UserInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.Waiting;

@RunWith(RobolectricTestRunner.class)
public class IxsanixSocialApiTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        IxsanixSdkCore.initializeEndpoints(RuntimeEnvironment.getApplication());
        // The login must have finished so that the UserInfo built two lines below finds the stored
        // user.
        Waiting.until(IxsanixSignInTest.logIn("player@example.com", "secret")::isFinishing);
        // as the SDK's web screens hand a login on
        IxsanixSdkCore.initializeUser(new UserInfo(RuntimeEnvironment.getApplication()));
        IxsanixApi.clearIxsanixApi();
    }

    @Test
    public void peopleGivesTheProfileAsyncAFriendAndTheFriendsTotal() throws Exception {
        // The listener may be called on another thread, so its response is passed through an
        // AtomicReference and the test waits until it is set.
        final AtomicReference<IxsanixPeopleResponse> done = new AtomicReference<>();
        IxsanixApi.getRequestApi().requestProfile().executeAsync(new IxsanixRequestEventListener<IxsanixPeopleResponse>() {
            @Override
            public void onSuccess(IxsanixPeopleResponse response) {
                done.set(response);
            }
        });
        Waiting.until(() -> done.get() != null);
        DmmPerson me = done.get().getPersons().get(0);
        assertEquals("10001", me.getId());
        assertEquals("member", me.getDisplayName());
        assertEquals("Tokyo", me.getAddresses().get(0).getFormatted());

        assertEquals("friend", IxsanixApi.getBatchApi().requestPerson("10003").execute().getPersons().get(0).getNickname());
        // A null person id asks for the user's friends: two persons come back, and totalResults is
        // 2 as well.
        IxsanixPeopleResponse friends = IxsanixApi.getRequestApi().requestPerson(null).execute();
        assertEquals(2, friends.getPersons().size());
        assertEquals(2, friends.getTotalResults());
    }

    @Test
    public void paymentIsCreatedThenReadBack() throws Exception {
        DmmPaymentItem item = new DmmPaymentItem();
        item.setItemId("gold");
        item.setQuantity(2);
        DmmPayment payment = new DmmPayment();
        payment.setPaymentItems(Collections.singletonList(item));

        // The created payment comes back published and with an ordered time. Reading it back by
        // user 10001 and its payment id keeps the item quantity of 2.
        DmmPayment created = IxsanixApi.getRequestApi().postPayment(payment).execute().getPayments().get(0);
        assertEquals(DmmPayment.STATUS_PUBLISHED, created.getStatus());
        assertTrue(created.getOrderedTime() != null);

        DmmPayment read = IxsanixApi.getBatchApi().requestPayment("10001", created.getPaymentId()).execute().getPayments().get(0);
        assertEquals(2, read.getPaymentItems().get(0).getQuantity());
    }

    @Test
    public void thumbnailGivesTheImageOfTheSize() throws Exception {
        assertEquals("https://www.games.example/thumbnail/10003/huge.png",
                IxsanixApi.getRequestApi().requestThumbnail("10003", "huge").execute().getThumbnails().get(0).getThumbnailUrl());
    }

    @Test
    public void userTextIsPostedUpdatedReadAndDeleted() throws Exception {
        // The text id from the post is reused to update, read and delete the same text, and the
        // delete answer marks it STATUS_DELETED.
        String id = IxsanixApi.getRequestApi().postUserText("hello").execute().getUserTexts().get(0).getTextId();
        IxsanixApi.getRequestApi().updateUserText(id, "hello again").execute();

        assertEquals("hello again", IxsanixApi.getBatchApi().requestUserText(id).execute().getUserTexts().get(0).getData());
        assertEquals(DmmUserText.STATUS_DELETED, IxsanixApi.getRequestApi().deleteUserText(id).execute().getUserTexts().get(0).getStatus());
    }

    @Test
    public void ignorelistNamesTheIgnoredUser() throws Exception {
        // The ignore list request is built by hand on the request API with guid @me and selector
        // @all, and its first entry targets user 10002.
        IxsanixIgnorelistRequest request = new IxsanixIgnorelistRequest(IxsanixApi.getRequestApi());
        request.setGuid("@me");
        request.setSelector("@all");

        assertEquals("10002", request.execute().getIgnorelist().get(0).getTargetId());
    }

    @Test
    public void activityIsPostedAndMakeRequestCallsTheUrl() throws Exception {
        DmmActivity activity = new DmmActivity();
        activity.setTitle("cleared");
        IxsanixActivityRequest post = new IxsanixActivityRequest(IxsanixApi.getRequestApi());
        post.setActivity(activity);
        // The activity is posted with method POST. The make request then posts the data map to the
        // given URL, which answers with status 200 and a body that echoes score as JSON, and
        // afterwards the settings hold an StUpdateTime.
        post.setMethod("POST");
        assertTrue(post.execute().isSuccess());

        HashMap<String, String> data = new HashMap<>();
        data.put("score", "7");
        IxsanixMakeResponse make = IxsanixApi.getRequestApi().postMakeRequest("https://www.games.example/callback/echo", data).execute();
        assertEquals(200, make.getMake().getRc());
        assertTrue(make.getMake().getBody(), make.getMake().getBody().contains("\"score\":\"7\""));
        assertTrue(IxsanixSdkCore.getSettings().getStUpdateTime() != null);
    }

    @Test
    public void errorStatusEmptyEntryAndSingleEntryAreHandled() throws Exception {
        // A 404 answer is not a success, keeps its status code, and leaves getPayments() null
        // rather than empty.
        IxsanixPaymentResponse missing = IxsanixApi.getBatchApi().requestPayment("10001", "none").execute();
        assertFalse(missing.isSuccess());
        assertEquals(404, missing.getResponseCode());
        assertNull(missing.getPayments());

        // An unknown user's thumbnail gives an empty list, and a single person request gives a
        // list of exactly one.
        assertTrue(IxsanixApi.getBatchApi().requestThumbnail("99999", "small").execute().getThumbnails().isEmpty());
        assertEquals(1, IxsanixApi.getRequestApi().requestPerson("10003").execute().getPersons().size());
    }
}
