/*
 * Robolectric tests for the push path. push turns key/value pairs into a data-only RemoteMessage,
 * hands it to a fresh MyFirebaseMessagingService and reads back the notification it posted. tap
 * pulls out the intent that the notification's PendingIntent would fire, without firing it. follow
 * starts FromNotificationActivity with that intent and returns the screen it goes on to. Tests
 * cover text, images, the custom layout, tap targets and token registration. They share one server
 * from AppRun.server(), which is reset after each test so its answers, added data and request
 * records do not carry over.
 */
package com.mt.cinemamoviesonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.mt.cinemamoviesonline.allactivities.ActivityMain;
import com.mt.cinemamoviesonline.allactivities.AudioListingActivity;
import com.mt.cinemamoviesonline.allactivities.DailyMotionMainActiviy;
import com.mt.cinemamoviesonline.allactivities.FromNotificationActivity;
import com.mt.cinemamoviesonline.allactivities.VideoListingActivity;
import com.mt.cinemamoviesonline.datamodel.Category;
import com.mt.cinemamoviesonline.fragments.BrowserFragment;
import com.mt.cinemamoviesonline.notificationfcm.MyFirebaseMessagingService;
import com.mt.cinemamoviesonline.utilities.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The Robolectric application for this test instance; it supplies system services, resources,
     * preferences and the package name.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetServer() {
        // Undoes answer(), data().add() and clear() from the test just run, so the next test
        // starts from the server's normal answers.
        AppRun.server().reset();
    }

    /** Hands a data message to the messaging service as FCM would and returns the notification it posts (or null). */
    private Notification push(String... keysAndValues) {
        // The arguments are read in pairs, so the count must be even; with an odd count the last
        // key has no value and i + 1 runs past the array.
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) data.putString(keysAndValues[i], keysAndValues[i + 1]);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first means size() == 0 shows that this message posted nothing, and get(0) is
        // this message's notification rather than one from an earlier push in the same test.
        nm.cancelAll();
        // create() builds a new service instance for each message, so nothing held on the service
        // carries from one push to the next.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // Returns null when nothing was posted; callers that read fields from the result then fail
        // with a NullPointerException.
        return shadowOf(nm).size() == 0 ? null : shadowOf(nm).getAllNotifications().get(0);
    }

    private static Intent tap(Notification n) {
        // getSavedIntent returns the intent wrapped in the PendingIntent without sending it, so
        // tests can inspect the target screen and extras without launching anything.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** Shows the notification's custom view as the system would and returns its texts. */
    private String customTexts(Notification n) {
        return AppRun.texts(n.contentView.apply(app, new FrameLayout(app)));
    }

    /** Opens the notification's target screen as the system would and returns the screen it goes on to. */
    private static Intent follow(Intent tap) {
        // setup() takes the screen through create, start and resume before the loop starts polling
        // for its next activity.
        Activity screen = Robolectric.buildActivity(FromNotificationActivity.class, tap).setup().get();
        // A one-element array gives the lambda somewhere to write, since it cannot assign a local
        // variable.
        Intent[] next = new Intent[1];
        // Robolectric removes each intent as getNextStartedActivity returns it, so the intent has
        // to be stored inside the condition; a second call would not return it again.
        AppRun.waitUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void bigPictureMessageShowsTheServersTextAndImagesAndOpensItsLinkOverHome() {
        // Image and link URLs are built on the server's base, so the service fetches the images
        // from that server.
        String base = AppRun.server().base;
        Notification n = push("MainTitle", "New premiere", "Description", "Watch it tonight",
                "MainImage", base + "Images/News/sequel.png", "Logo", base + "Images/Apps/cinema.png",
                "SendLink", base + "web/premiere.html");

        assertEquals("New premiere", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Watch it tonight", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The bitmap decoded from MainImage must be 64 pixels wide, which ties this check to the
        // image served at that path.
        assertEquals(64, ((Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        assertNotNull(n.extras.get(Notification.EXTRA_LARGE_ICON));
        Intent tap = tap(n);
        assertEquals(ActivityMain.class.getName(), tap.getComponent().getClassName());
        assertEquals(base + "web/premiere.html", tap.getStringExtra("link"));

        // Starting Home with the tap intent must end with a BrowserFragment in childFrameLayout,
        // which is how the link is shown.
        ActivityMain main = AppRun.startHome(tap);
        AppRun.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.childFrameLayout) instanceof BrowserFragment);
    }

    @Test
    public void layoutFollowsSmallImageBannerSizeAndMainImage() {
        String base = AppRun.server().base;
        // a small image that loads: the layout of the given height with that image
        Notification sized = push("SmallImage", base + "Images/Apps/AppBanner/promo.png", "BannerSize", "300dp",
                "MainImage", base + "Images/News/sequel.png", "MainTitle", "Sized");
        // SmallImage loads and BannerSize is "300dp", so the 300 layout is chosen; MainImage does
        // not override it.
        assertEquals(R.layout.custom_push_notification_300, sized.contentView.getLayoutId());
        // an unknown or missing size: the simple layout
        assertEquals(R.layout.custom_simple_push_notification,
                push("SmallImage", base + "Images/Apps/AppBanner/promo.png", "BannerSize", "250dp").contentView.getLayoutId());
        // No BannerSize at all also gives the simple layout, even though the small image loads.
        assertEquals(R.layout.custom_simple_push_notification,
                push("SmallImage", base + "Images/Apps/AppBanner/promo.png").contentView.getLayoutId());
        // a small image that can't be loaded: the simple layout with the title and text
        Notification fallback = push("SmallImage", base + "Images/missing.txt", "BannerSize", "300dp",
                "MainTitle", "Tonight", "Description", "Two new films");
        assertEquals(R.layout.custom_simple_push_notification, fallback.contentView.getLayoutId());
        // The simple layout shows the title and then the description, each followed by a newline.
        assertEquals("Tonight\nTwo new films\n", customTexts(fallback));
        // neither image: a plain notification; without a title the big picture style takes the app name
        Notification plain = push("MainTitle", "Hello", "Description", "Plain text");
        assertEquals("Plain text", String.valueOf(plain.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Without MainImage or SmallImage the notification carries no big picture.
        assertNull(plain.extras.get(Notification.EXTRA_PICTURE));
        Notification untitled = push("MainImage", base + "Images/News/sequel.png");
        // With MainImage but no MainTitle or Description, the app name fills both the title and
        // the text.
        assertEquals(app.getString(R.string.app_name), String.valueOf(untitled.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(app.getString(R.string.app_name), String.valueOf(untitled.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void plainNotificationsEachOpenTheirOwnLink() {
        String base = AppRun.server().base;
        // Two pushes in a row; the checks below make sure the second one leaves the first
        // notification's tap intent and its link unchanged.
        Notification first = push("MainTitle", "Premiere", "SendLink", base + "web/premiere.html");
        Notification second = push("MainTitle", "Sequel", "SendLink", base + "web/sequel.html");
        assertEquals(base + "web/premiere.html", tap(first).getStringExtra("link"));
        assertEquals(base + "web/sequel.html", tap(second).getStringExtra("link"));
    }

    @Test
    public void packageLinkOpensTheAppWhenInstalledElseItsStorePage() {
        // A SendLink that is a package name, not a URL, and that is not installed opens its store
        // page as an ACTION_VIEW market URI.
        Intent store = tap(push("MainTitle", "Try it", "SendLink", "com.example.moviemaker"));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.moviemaker", String.valueOf(store.getData()));
        // The app's own package is installed, so the tap launches it, and its launcher is
        // ActivityMain.
        Intent launch = tap(push("MainTitle", "Back", "SendLink", app.getPackageName(),
                "MainImage", AppRun.server().base + "Images/News/sequel.png"));
        assertEquals(ActivityMain.class.getName(), launch.getComponent().getClassName());
        // no link and no category: the main screen
        assertEquals(ActivityMain.class.getName(), tap(push("MainTitle", "News")).getComponent().getClassName());
    }

    @Test
    public void categoryMessageOpensThatCategorysScreenThroughGetCatObjByID() {
        // CatID and CTID send the tap through FromNotificationActivity, which looks the category
        // up before choosing a screen.
        Intent tap = tap(push("MainTitle", "Soundtracks", "CatID", "401", "CTID", "4",
                "MainImage", AppRun.server().base + "Images/News/sequel.png"));
        assertEquals(FromNotificationActivity.class.getName(), tap.getComponent().getClassName());

        Intent next = follow(tap);
        // The lookup sends the message's CatID unchanged as the CatID field of GetCatObjByID.
        assertEquals("401", AppRun.server().last("GetCatObjByID").fields.get("CatID"));
        // CTID 4 leads to the audio list, and the category goes along as JSON in the
        // CatgeroryObject extra.
        assertEquals(AudioListingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Soundtracks", new Gson().fromJson(next.getStringExtra("CatgeroryObject"), Category.class).getName());

        // a video category carries the message's playlist
        Category video = new Gson().fromJson(tap(push("MainTitle", "Trailers", "CatID", "201", "CTID", "2", "PlayCode", "PLtrailers",
                "MainImage", AppRun.server().base + "Images/News/sequel.png")).getStringExtra("CatgeroryObject"), Category.class);
        // PlayCode is copied into the category in the tap intent itself, before any lookup
        // happens.
        assertEquals("PLtrailers", video.getPlayListCode());
    }

    @Test
    public void videoCategoryMessagesOpenTheYouTubeOrDailymotionListWithItsVideos() {
        // An empty SpentKeys array in the server data; see the comment on this line.
        AppRun.server().data().add("SpentKeys", new com.google.gson.JsonArray()); // the key in use works (VideoTest covers a spent one)
        // Home is started first so the app holds the list URLs from the home payload before any
        // category screen opens.
        AppRun.startHome(new Intent(Intent.ACTION_MAIN)); // the running app has the home payload's list URLs
        String image = AppRun.server().base + "Images/News/sequel.png";
        Class<?>[] hosts = {VideoListingActivity.class, DailyMotionMainActiviy.class};
        String[] categories = {"201", "203"}; // YoutubeApi true and false
        // i = 0 sends CatID 201 and expects VideoListingActivity; i = 1 sends 203 and expects
        // DailyMotionMainActiviy.
        for (int i = 0; i < 2; i++) {
            Intent next = follow(tap(push("MainTitle", "Videos", "CatID", categories[i], "CTID", "2", "MainImage", image)));
            assertEquals(hosts[i].getName(), next.getComponent().getClassName());
            // asSubclass is needed because buildActivity takes a Class that extends Activity, and
            // the array is typed Class<?>.
            Activity list = Robolectric.buildActivity(hosts[i].asSubclass(Activity.class), next).setup().get();
            AppRun.waitUntil(() -> {
                ListView videos = list.findViewById(R.id.videosLV);
                // The list has to exist, have an adapter and hold more than one entry before the
                // loop moves on.
                return videos != null && videos.getAdapter() != null && videos.getAdapter().getCount() > 1;
            });
        }
    }

    @Test
    public void notificationScreenFallsBackToMainWhenTheCategoryIsUnknownOrOffline() {
        String image = AppRun.server().base + "Images/News/sequel.png";
        // CatID 999 has no category on the server, so the notification screen goes to
        // ActivityMain.
        Intent unknown = tap(push("MainTitle", "Gone", "CatID", "999", "CTID", "1", "MainImage", image));
        assertEquals(ActivityMain.class.getName(), follow(unknown).getComponent().getClassName());

        // clear() drops the recorded requests, and a null active network makes the device look
        // offline.
        AppRun.server().clear();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(ActivityMain.class.getName(), follow(unknown).getComponent().getClassName());
        // No GetCatObjByID request is recorded, so the offline case goes to ActivityMain without
        // calling the server.
        assertNull(AppRun.server().last("GetCatObjByID"));
    }

    @Test
    public void newTokenIsRegisteredSavedAndSentWithLaterRequests() {
        StubServer server = AppRun.server();
        // A fresh service receives the token directly, as it would on a token refresh.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-42");
        // The registration request is awaited rather than checked at once, since it may arrive
        // after onNewToken returns.
        AppRun.waitUntil(() -> server.last("UserRegisterCC") != null);
        StubServer.Req reg = server.last("UserRegisterCC");
        assertEquals("/NotiService/UserRegisterCC", reg.path);
        assertEquals("token-42", reg.fields.get("RegID"));
        assertEquals("US", reg.fields.get("CC"));
        assertEquals(app.getPackageName(), reg.fields.get("NamePackageID"));
        assertEquals(app.getString(R.string.app_uname), reg.fields.get("UName"));
        assertEquals(app.getString(R.string.app_pass), reg.fields.get("Pass"));
        // The token is also saved in the preferences file named after the package, under
        // RegistrationKey.
        assertEquals("token-42", AppUtils.getStringPreference(app, app.getPackageName(), "RegistrationKey"));

        AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        // A later home page request carries the saved token as NotiRegID, along with the country
        // code.
        assertEquals("token-42", server.last("GetDataHomePage").fields.get("NotiRegID"));
        assertEquals("US", server.last("GetDataHomePage").fields.get("CC"));
    }
}
