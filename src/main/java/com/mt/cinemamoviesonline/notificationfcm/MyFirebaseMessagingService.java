/*
 * Turns incoming FCM data messages into system notifications and registers each new FCM token with
 * the backend. onMessageReceived copies the payload into instance fields and downloads up to three
 * images synchronously. It then calls showNotificationByType, which reads those same fields to
 * pick a custom-layout, big-picture or plain notification, so the fields must be filled before any
 * show method runs. The tap target comes from SendLink (a web link or a package name), else from
 * CTID and CatID as a Gson-serialized Category for FromNotificationActivity, else the main screen.
 * onNewToken builds its own Retrofit client, stores the token and country code in preferences, and
 * posts both to UserRegisterCC.
 */
package com.mt.cinemamoviesonline.notificationfcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.allactivities.ActivityMain;
import com.mt.cinemamoviesonline.allactivities.FromNotificationActivity;
import com.mt.cinemamoviesonline.datamodel.Category;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.global.CategoryType;
import com.mt.cinemamoviesonline.interfaces.ApiService;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * These fields hold only the latest message's payload. Each data message reassigns every one
     * of them, and a key missing from the payload sets its field to null.
     */
    private String logoUrl = null;
    private String bannerSize = null;
    private String smallImageUrl = null;
    private String mainImageUrl = null;
    private String description = null;
    private String mainTitle = null;
    private String sendLink = null;
    private String catId = null;
    private String ctId = null;
    private String playCode = null;
    private String searchKeyWord = null;

    /**
     * imageLoader is assigned in onMessageReceived before any image load, and apiService only in
     * onNewToken. Each is used only by the path that sets it.
     */
    ImageLoader imageLoader;
    ApiService apiService;

    Bitmap largeIconBitmap = null;
    Bitmap mainImageBitmap = null;
    Bitmap smallImageBitmap = null;
    /**
     * channelId serves both as the builder's channel and as the id of the channel created on
     * Android O and later, so the two always match.
     */
    private String channelId = "Subscription";
    private String channelName = "Update Alerts";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        // Messages with an empty data map, such as pure notification messages, produce nothing
        // here.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            this.smallImageUrl = remoteMessage.getData().get("SmallImage");
            this.bannerSize = remoteMessage.getData().get("BannerSize");
            this.logoUrl = remoteMessage.getData().get("Logo");
            this.mainImageUrl = remoteMessage.getData().get("MainImage");
            this.description = remoteMessage.getData().get("Description");
            this.mainTitle = remoteMessage.getData().get("MainTitle");
            this.sendLink = remoteMessage.getData().get("SendLink");
            this.catId = remoteMessage.getData().get("CatID");
            this.ctId = remoteMessage.getData().get("CTID");
            this.playCode = remoteMessage.getData().get("PlayCode");
            this.searchKeyWord = remoteMessage.getData().get("SearchKeyWord");
            // Set before the loads below because loadImageWithRetry reads the field.
            imageLoader = ImageLoader.getInstance();
            largeIconBitmap = mainImageBitmap = smallImageBitmap = null;
            if (this.logoUrl != null && !this.logoUrl.isEmpty()) {
                // Starting at attempt 1 allows up to five synchronous downloads of this URL before
                // giving up.
                largeIconBitmap = loadImageWithRetry(this.logoUrl, 1);
            }
            if (this.mainImageUrl != null && !this.mainImageUrl.isEmpty()) {
                mainImageBitmap = loadImageWithRetry(this.mainImageUrl, 1);
            }
            if (this.smallImageUrl != null && !this.smallImageUrl.isEmpty()) {
                smallImageBitmap = loadImageWithRetry(this.smallImageUrl, 1);
            }
            // A bitmap whose URL this message leaves empty stays null; none is kept from an earlier
            // message.
            showNotificationByType();
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // A new client is built on each token refresh. Its base URL is main_url followed by
        // "NotiService/", so registerUser posts to that path plus "UserRegisterCC".
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(getApplicationContext().getResources().getString(R.string.main_url) + "NotiService/");
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofitClient = retrofitBuilder.build();
        apiService = retrofitClient.create(ApiService.class);
        sendTokenToServer(token);
    }

    private void sendTokenToServer(String token) {
        // The country comes from the device locale configuration, for example "US". Locale returns
        // an empty string when no country is set.
        String countryCode = this.getResources().getConfiguration().locale.getCountry();
        String pId = this.getPackageName();
        Call<String> call = apiService.registerUser(getApplicationContext().getResources().getString(R.string.app_uname),
                getApplicationContext().getResources().getString(R.string.app_pass),
                getPackageName(), token, countryCode);
        // Both values are saved before the request is sent, so they are stored even if
        // registration fails.
        AppUtils.savePreferenceString(this, pId, AppConstants.RegistrationKey, token);
        AppUtils.savePreferenceString(this, pId, AppConstants.CountryCodeKey, countryCode);
        // The request runs asynchronously; success and failure are only logged, and nothing
        // retries a failed registration.
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("MyFirebaseMsgService", String.valueOf(t.getMessage()));
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("MyFirebaseMsgService", String.valueOf(response.body()));
            }
        });
    }

    /**
     * A non-empty SmallImage wins over MainImage. For example, a message carrying both gets the
     * custom layout, and the main image is not shown. Any exception, including a
     * NumberFormatException from createPendingIntent, is only printed, and no notification is
     * posted.
     */
    private void showNotificationByType() {
        try {
            if (this.smallImageUrl != null && !this.smallImageUrl.isEmpty()) {
                showCustomNotification();
            } else if (this.mainImageUrl != null && !this.mainImageUrl.isEmpty()) {
                showBigPictureNotification();
            } else {
                showDefaultNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursion counts attempts 1 to 5. After the fifth failed load, attempt becomes 6, the limit
     * check fails, and the last result (null or an empty bitmap) is returned.
     */
    private Bitmap loadImageWithRetry(String url, int attempt) {
        Bitmap bitmap = imageLoader.loadImageSync(url);
        if (bitmap == null || bitmap.getByteCount() == 0) {
            attempt++;
            if (attempt <= 5) {
                return loadImageWithRetry(url, attempt);
            }
        }
        return bitmap;
    }

    /**
     * Builds a RemoteViews notification whose layout is chosen by the BannerSize text. For
     * example, "300dp" selects custom_push_notification_300.
     */
    private void showCustomNotification() {
        RemoteViews contentView = null;
        PendingIntent pIntent;
        int notificationId = getNotificationId();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        pIntent = createPendingIntent();
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Below API 16 this method posts no notification at all.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // A missing BannerSize takes the simple layout, as an unknown one does.
            switch (this.bannerSize != null ? this.bannerSize : "") {
                case "200dp":
                    contentView = new RemoteViews(getPackageName(), R.layout.custom_push_notification_200);
                    break;
                case "300dp":
                    contentView = new RemoteViews(getPackageName(), R.layout.custom_push_notification_300);
                    break;
                case "400dp":
                    contentView = new RemoteViews(getPackageName(), R.layout.custom_push_notification_400);
                    break;
                case "500dp":
                    contentView = new RemoteViews(getPackageName(), R.layout.custom_push_notification_500);
                    break;
                case "600dp":
                    contentView = new RemoteViews(getPackageName(), R.layout.custom_push_notification_600);
                    break;
                case "700dp":
                    contentView = new RemoteViews(getPackageName(), R.layout.custom_push_notification_700);
                    break;
                case "800dp":
                    contentView = new RemoteViews(getPackageName(), R.layout.custom_push_notification_800);
                    break;
                case "100dp":
                    contentView = new RemoteViews(getPackageName(), R.layout.custom_push_notification_100);
                    break;
                default:
                    contentView = new RemoteViews(getPackageName(), R.layout.custom_simple_push_notification);
                    break;
            }
            // The sized layouts receive only the image. If the small image could not be loaded,
            // the layout is replaced by the simple one, which shows the title and description
            // instead.
            if (this.smallImageBitmap != null) {
                contentView.setImageViewBitmap(R.id.image, this.smallImageBitmap);
            } else {
                contentView = new RemoteViews(getPackageName(), R.layout.custom_simple_push_notification);
                contentView.setTextViewText(R.id.title, this.mainTitle);
                contentView.setTextViewText(R.id.text, this.description);
            }


            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
            mBuilder.setSmallIcon(R.mipmap.ic_transparent);
            mBuilder.setContentIntent(pIntent);
            mBuilder.setSound(defaultSoundUri);
            // PRIORITY_MAX lets the notification pop up as a heads-up on versions before Android
            // O, where channels do not set importance.
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            mBuilder.setLights(Color.WHITE, 500, 500);
            mBuilder.setChannelId(channelId);
            mBuilder.setAutoCancel(true);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                // DecoratedCustomViewStyle places the custom view inside the system's standard
                // header and actions.
                mBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            }
            // Creating a channel whose id already exists is allowed, so repeating this call for
            // every message is harmless. An existing channel keeps the importance it was first
            // created with.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The same view is used for the collapsed, custom and expanded states, so the
            // notification looks the same whether collapsed or expanded.
            mBuilder.setContent(contentView);
            mBuilder.setCustomContentView(contentView);
            mBuilder.setCustomBigContentView(contentView);
            notificationManager.notify(notificationId, mBuilder.build());
        }
    }

    /**
     * Shows MainImage in a BigPictureStyle, with the Logo bitmap as the large icon.
     */
    private void showBigPictureNotification() {
        PendingIntent pIntent;
        final int notificationId = getNotificationId();
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        pIntent = createPendingIntent();

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
            mBuilder.setSmallIcon(R.mipmap.ic_notification);
            mBuilder.setContentIntent(pIntent);
            mBuilder.setSound(defaultSoundUri);
            mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            mBuilder.setChannelId(channelId);
            mBuilder.setAutoCancel(true);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            }
            // This writes the app name into the mainTitle field itself, so the fallback stays
            // until the next message reassigns the field.
            if (this.mainTitle == null || this.mainTitle.isEmpty()) {
                this.mainTitle = getApplicationContext().getResources().getString(R.string.app_name);
            }
            // The content text and summary use the description, or fall back to the title when the
            // description is empty. With no title and no description, both show the app name.
            if (this.description != null && !this.description.isEmpty()) {
                mBuilder.setContentText(this.description);
                bigPictureStyle.setSummaryText(this.description);
            } else {
                mBuilder.setContentText(this.mainTitle);
                bigPictureStyle.setSummaryText(this.mainTitle);
            }
            bigPictureStyle.bigPicture(this.mainImageBitmap);
            mBuilder.setContentTitle(this.mainTitle);
            mBuilder.setLargeIcon(this.largeIconBitmap);
            mBuilder.setStyle(bigPictureStyle);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationManager.notify(notificationId, mBuilder.build());
        }
    }

    /**
     * Chooses the tap target in order: a non-empty SendLink first, then a positive CTID, and
     * otherwise the main screen. The request code is the clock's low 28 bits, so the int is never
     * negative. All results use FLAG_ONE_SHOT, so each PendingIntent can fire only once.
     */
    private PendingIntent createPendingIntent() {
        PendingIntent pIntent = null;
        Intent intent = null;
        int uniqueCode = (int) (System.currentTimeMillis() & 0xfffffff);
        if (this.sendLink != null && !this.sendLink.isEmpty()) {
            // Any link containing "http" (for example an https URL) opens ActivityMain with the
            // link and source 100 as extras.
            if (this.sendLink.contains("http")) {
                intent = new Intent(MyFirebaseMessagingService.this, ActivityMain.class);
                intent.putExtra("link", this.sendLink);
                intent.putExtra("source", 100);
                pIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, uniqueCode,
                        intent, PendingIntent.FLAG_ONE_SHOT);
            } else {
                // Any other SendLink is treated as a package name. An app that is not installed
                // gets its store page; an installed app is launched.
                String marketUrl = "market://details?id=" + this.sendLink;
                if (!AppUtils.isPackageInstalled(this.sendLink, getApplicationContext())) {
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.sendLink));
                    } catch (ActivityNotFoundException anfe) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.sendLink));
                    }
                } else {
                    // Null when the package has no launch activity: then its store page opens.
                    intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(this.sendLink);
                    if (intent == null) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                    }
                }
                pIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, uniqueCode,
                        intent, PendingIntent.FLAG_ONE_SHOT);
            }
        } else if (this.ctId != null && !this.ctId.isEmpty() && Integer.valueOf(this.ctId) > 0) {
            // A positive CTID with a missing or non-positive CatID falls through to the main
            // screen below.
            if (this.catId != null && !this.catId.isEmpty() && Integer.valueOf(this.catId) > 0) {
                Category category = new Category();
                category.setId(Integer.valueOf(this.catId));
                category.setCategoryType(Integer.valueOf(this.ctId));
                // Every category type opens FromNotificationActivity; only the video branch adds a
                // play code or a keyword to the Category.
                if (CategoryType.AUDIO == Integer.valueOf(this.ctId)) {
                    intent = new Intent(MyFirebaseMessagingService.this,
                            FromNotificationActivity.class);
                } else if (CategoryType.PDF == Integer.valueOf(this.ctId)) {
                    intent = new Intent(MyFirebaseMessagingService.this,
                            FromNotificationActivity.class);
                } else if (CategoryType.IMAGE == Integer.valueOf(this.ctId)) {
                    intent = new Intent(MyFirebaseMessagingService.this,
                            FromNotificationActivity.class);
                } else if (CategoryType.VIDEO == Integer.valueOf(this.ctId)) {
                    if (this.playCode != null && !this.playCode.isEmpty()) {
                        category.setPlayListCode(this.playCode);
                        category.setIsPlayList(true);
                        category.setKeyword(null);
                    } else if (this.searchKeyWord != null && !this.searchKeyWord.isEmpty()) {
                        category.setIsPlayList(false);
                        category.setKeyword(this.searchKeyWord);
                        category.setPlayListCode(null);
                    }
                    // For video, when both a play code and a keyword are present, the play code
                    // wins.
                    intent = new Intent(MyFirebaseMessagingService.this,
                            FromNotificationActivity.class);
                } else {
                    // Any other type is routed by FromNotificationActivity from the server's
                    // category.
                    intent = new Intent(MyFirebaseMessagingService.this,
                            FromNotificationActivity.class);
                }
                // The Category travels as Gson JSON under the extra key "CatgeroryObject", with
                // source 100 marking a notification launch.
                Gson gson = new Gson();
                intent.putExtra("CatgeroryObject",
                        gson.toJson(category));
                intent.putExtra("source", 100);
                pIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, uniqueCode,
                        intent, PendingIntent.FLAG_ONE_SHOT);
            } else {
                intent = new Intent(MyFirebaseMessagingService.this, ActivityMain.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing ActivityMain to the top instead of
                // stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, uniqueCode,
                        intent, PendingIntent.FLAG_ONE_SHOT);
            }
        } else {
            intent = new Intent(MyFirebaseMessagingService.this, ActivityMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, uniqueCode,
                    intent, PendingIntent.FLAG_ONE_SHOT);
        }
        return pIntent;
    }

    /**
     * Builds its own PendingIntent from SendLink only. CTID and CatID are ignored here, so a plain
     * notification never opens FromNotificationActivity.
     */
    private void showDefaultNotification() {
        PendingIntent pendingIntent;
        int notificationId = getNotificationId();
        if (this.sendLink != null && !this.sendLink.isEmpty()) {
            if (this.sendLink.contains("http")) {
                Intent intent = new Intent(this, ActivityMain.class);
                intent.putExtra("link", this.sendLink);
                intent.putExtra("source", 100);
                // The notification id is the request code, so each plain notification keeps its own
                // PendingIntent and extras.
                pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
            } else {
                String marketUrl = "market://details?id=" + this.sendLink;
                Intent intent = null;
                if (!AppUtils.isPackageInstalled(this.sendLink, getApplicationContext())) {
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.sendLink));
                    } catch (ActivityNotFoundException anfe) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.sendLink));
                    }
                } else {
                    intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(this.sendLink);
                    if (intent == null) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                    }
                }
                pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
            }
        } else {
            Intent intent = new Intent(this, ActivityMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setSmallIcon(R.mipmap.ic_notification);
        // Title and description go in unchanged. Unlike the big-picture path, there is no app-name
        // fallback, so a missing MainTitle leaves the title blank.
        notificationBuilder.setContentTitle(this.mainTitle);
        notificationBuilder.setContentText(this.description);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setChannelId(channelId);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Each call uses a fresh clock-based id, so a new message is posted alongside earlier
        // notifications rather than replacing them.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * The id is the clock's low 28 bits in milliseconds, as createPendingIntent's request code, so
     * messages in the same second get their own notifications.
     */
    public int getNotificationId() {
        return (int) (System.currentTimeMillis() & 0xfffffff);
    }

}
