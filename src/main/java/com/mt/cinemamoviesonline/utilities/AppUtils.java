/*
 * Static helpers shared across the app's screens. They cover SharedPreferences reads and writes by
 * file and key, where each type returns its own value when a key is missing. They also build
 * toasts and dialogs, start intents for the in-app browser, store listings, other apps, sharing
 * and settings, and format durations and percentages. submitPostRequest reads registration and
 * country values that earlier code saved in the preferences file named after the package, then
 * sends them with a Retrofit call that does not block the caller. Two static fields are shared by
 * all callers: loadingDialog and clicksSinceAd.
 */
package com.mt.cinemamoviesonline.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.allactivities.GeneralBrowserActivity;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.interfaces.ApiService;

import dmax.dialog.SpotsDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppUtils {

    /**
     * Holds the dialog most recently built by createLoadingDialog. It is null until that method
     * first runs, and each later call replaces it.
     */
    public static AlertDialog loadingDialog;
    /** Actions counted since the last interstitial; one is due once this reaches AppConstants.interstitialFrequency. */
    public static int clicksSinceAd=-1;
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Sends the report only when NetworkUtils reports a network; otherwise it returns without
     * doing anything and gives the caller no signal. A registration or country value that was
     * never saved arrives as a single space, because getStringPreference returns one for a missing
     * key.
     */
    public static void submitPostRequest(Context context,String movieLink,String noteOrPage,
                                         String fileName, String requestType, String status)
    {
        if (NetworkUtils.isNetworkAvailable(context)) {
            String appName=context.getPackageName();
            String regId= getStringPreference(context,appName,AppConstants.RegistrationKey);
            String countryCode= getStringPreference(context,appName,AppConstants.CountryCodeKey);
            // status is passed third, ahead of fileName, so this call's argument order differs
            // from the method's parameter order. The outcome is only logged: a failure logs the
            // throwable's cause, and a success logs the body when it is non-null.
            ServiceLocator.getRetrofit(context).create(ApiService.class)
                    .reportCategoryIssue(movieLink,noteOrPage,status,fileName,requestType,regId,countryCode)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                                Log.d("exception",String.valueOf(t.getCause()));

                        }
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if(response.body()!=null) {
                                Log.d("exception",response.body());
                            }
                    }});
        }
    }

    /**
     * commit() writes synchronously on the calling thread, as do the int and string savers below.
     * saveObjectPreference uses apply() instead.
     */
    public static void savePreferenceBoolean(Context context, String fileName, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void savePreferenceInt(Context context, String fileName, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void savePreferenceString(Context context, String fileName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void showMessageDialog(final Activity activity, String message ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getStringResource(activity,R.string.app_name));
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns false when the package manager throws NameNotFoundException. When the caller passes
     * an Activity, Java picks this overload over the Context one; both behave the same.
     */
    public static boolean isPackageInstalled(String packagename, Activity activity) {
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A missing key and a stored false both return false, so callers cannot tell them apart.
     */
    public static boolean getBooleanPreference(Context context, String fileName, String key) {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        if (pref.contains(key)) {
            return pref.getBoolean(key, false);
        }
        return false;
    }

    /**
     * A missing key returns -1 rather than 0, so callers can tell an unset value from a saved
     * zero.
     */
    public static int getIntPreference(Context context, String fileName, String key) {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        if (pref.contains(key)) {
            return pref.getInt(key, 0);
        }
        return - 1;
    }

    /**
     * Gson rebuilds an instance of the given class from the JSON string that saveObjectPreference
     * stored. A missing key returns null.
     */
    public static <GenericClass> GenericClass getObjectPreference(Context context, String fileName, String key, Class<GenericClass> classBeignUsed) {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (pref.contains(key)) {
            return new Gson().fromJson(pref.getString(key, ""), classBeignUsed);
        }
        return null;
    }

    /**
     * Both values go through integer division by 1000 before the ratio, so anything under 1000
     * counts as 0 and the result truncates. Example: obtained 2,500,000 and total 10,000,000 give
     * 2500 / 10000 * 100 = 25. A total under 1000 makes the divisor 0. That yields Infinity, whose
     * intValue is Integer.MAX_VALUE, or NaN when obtained is also under 1000, whose intValue is 0.
     */
    public static int calculatePercentage(long obtained, long total) {
        double fraction= ((double) ((int) (obtained / 1000)) / ((long) ((int) (total / 1000))) * 100);
        return Double.valueOf(fraction).intValue();
    }

    public static SpannableString createNoInternetMessage(final Context context)
    {
        // The span offsets set below are fixed character positions in this exact text, so any
        // change to the wording means recomputing them.
        SpannableString noInternetMessage=new SpannableString
                ("No Internet Connection. Make Sure that Wi-Fi or Cellular mobile data is turned on, then try again");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a Context that is not
                // an Activity. Any exception while starting it is shown as a toast instead of
                // propagating.
                try{
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }catch (Exception e) {
                    Toast.makeText(context,""+e.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the default link styling and adds an underline so the phrase looks
                // tappable.
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                try{
                    Intent intent = new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }catch (Exception e) {
                    Toast.makeText(context,""+e.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // "Wi-Fi" and "Cellular mobile data" open the matching settings screens
        noInternetMessage.setSpan(clickableSpan,39,44,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noInternetMessage.setSpan(clickableSpan2,48,68,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return noInternetMessage;
    }

    public static String getStringResource(Activity activity, int id) {
        return activity.getResources().getString(id);
    }

    public static String getStringPreference(Context context, String fileName, String key) {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A missing key yields a single space, not null.
        if (pref.contains(key))
            return pref.getString(key, " ");
        return " ";
    }

    /**
     * Returns the VideoID query parameter of the link, or null when the link has none.
     */
    public static String getVideoId(String link) {
        Uri uri = Uri.parse(link);
        String id=uri.getQueryParameter("VideoID");
        return id;
    }

    public static void openInBrowser(String link, Activity activity) {
        String data = link;
        if (!data.contains("http")) {
            data = "http://" + data;
        }
        Intent i = new Intent(activity, GeneralBrowserActivity.class);
        i.putExtra("link", data);
        activity.startActivity(i);
    }

    /**
     * Builds a non-cancelable SpotsDialog with the ads-delay message and stores it in
     * loadingDialog before returning it. The dialog is not shown here.
     */
    public static AlertDialog createLoadingDialog(Context context) {
        loadingDialog = new SpotsDialog.Builder().setContext(context).setMessage(R.string.ads_delay_message).setCancelable(false).build();
        return loadingDialog;
    }

    /**
     * Behaves exactly like showToast; both use LENGTH_LONG.
     */
    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Hours appear only when non-zero, minutes are never padded, and seconds always take two
     * digits. Example: 3,725,000 ms gives hours 1, remainder 125,000, minutes 2 and seconds 5, so
     * the result is 1:2:05; 65,000 ms gives 1:05.
     */
    public static String formatDuration(long durationMillis) {
        String duration = "";
        long hoursRemainder = durationMillis % (60 * 60 * 1000);
        int hours = (int) (durationMillis / (60 * 60 * 1000));
        long minutesRemainder = hoursRemainder % (60 * 1000);
        int minutes = (int) (hoursRemainder / (60 * 1000));
        int seconds = (int) (minutesRemainder / 1000);
        if (hours > 0) {
            duration += hours + ":";
        }
        duration = duration + minutes + ":";
        if (seconds < 10) {
            duration += "0" + seconds;
        } else {
            duration += seconds;
        }
        return duration;
    }

    public static void launchApp(String link, Activity activity) {
        PackageManager manager = activity.getPackageManager();
        // getLaunchIntentForPackage returns null when the package has no launchable activity, and
        // then nothing is started.
        Intent intent = manager.getLaunchIntentForPackage(link);
        if (intent != null)
            activity.startActivity(intent);
    }

    public static void openPlayStoreListing(final Activity activity) {
        final String appPackageName = activity.getPackageName();
        // Tries the market scheme first. If no app handles it, falls back to the web listing.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Launches the app when it is installed. Otherwise opens its store listing, using the same
     * market-then-web fallback as openPlayStoreListing.
     */
    public static void openAppStorePage(String link, Activity activity) {
        if (!isPackageInstalled(link, activity)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
            } catch (android.content.ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + link)));
            }
        } else {
            launchApp(link, activity);
        }
    }

    /**
     * Stores the value as Gson JSON. apply() writes to disk asynchronously, but reads from the
     * same preferences see the new value at once.
     */
    public static void saveObjectPreference(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        editor.putString(key, gson.toJson(value));
        editor.apply();
    }

    public static void setStatusBarBlack(Activity activity) {
        // setStatusBarColor exists only from Lollipop on, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(Color.BLACK);
        }
    }

    public static void shareText(String value, Activity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, value);
        activity.startActivity(Intent.createChooser(shareIntent, "Share this App"));
    }

    public static void showRateDialog(final Activity activity) {
        createRateDialog(activity).show();
    }

    /** The rate dialog, also shown by RatingDialogFragment. */
    public static AlertDialog createRateDialog(final Activity activity) {
        // Every button finishes the host activity. Rate opens the store listing; the neutral
        // button saves rating=true in AppConstants.PrefsFileName and shows a thanks toast; exit
        // only dismisses. setCancelable is never called, so back can still dismiss the dialog
        // without finishing the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.rate_our_app));
        builder.setMessage(activity.getString(R.string.rate_message));
        builder.setPositiveButton(activity.getString(R.string.rate_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.openPlayStoreListing(activity);
                activity.finish();
            }
        });
        builder.setNeutralButton(activity.getString(R.string.given), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.savePreferenceBoolean(activity, AppConstants.PrefsFileName, "rating", true);
                AppUtils.showLongToast(activity, "Thanks for your precious feedback!");
                activity.finish();
            }
        });
        builder.setNegativeButton(activity.getString(R.string.exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        AlertDialog dialog = builder.create();
        return dialog;
    }
}
