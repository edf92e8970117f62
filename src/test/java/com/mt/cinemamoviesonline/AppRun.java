package com.mt.cinemamoviesonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mt.cinemamoviesonline.allactivities.ActivityMain;
import com.mt.cinemamoviesonline.fragments.HomeFragment;
import com.mt.cinemamoviesonline.utilities.ApiEndpoints;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Test helper: runs the app's main looper against the server stand-in until a condition holds. */
public final class AppRun {
    private AppRun() {}

    /** Starts the server stand-in; YouTube thumbnails are fetched from it too, not from YouTube's host. */
    public static StubServer server() {
        StubServer server = StubServer.start();
        ApiEndpoints.youtubeThumbnailBase = server.base + "vi/";
        return server;
    }

    /** Lets the main looper (and its clock) run until the condition holds; fails after 60 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // Real-time deadline. Each round runs the looper for 100 ms plus a 20 ms sleep, so 60 s
        // allows up to about 300 s of looper time.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // The short real sleep lets background threads, such as requests to the stub server,
            // make progress between rounds.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Starts the launcher as the system would and waits until Home shows the server's panels. */
    public static ActivityMain startHome(Intent intent) {
        server();
        HomeFragment.panelAdapter = null; // left by an earlier test
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
        waitUntil(() -> homeShown(activity));
        return activity;
    }

    public static boolean homeShown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout) instanceof HomeFragment
                && HomeFragment.panelAdapter != null && HomeFragment.panelAdapter.getItemCount() > 0;
    }

    /** Scrolls Home's panel list to the first panel of this type and returns its row. */
    public static View panelRow(ActivityMain home, int type) {
        RecyclerView panels = home.findViewById(R.id.panelListView);
        // Assumes a panel of this type exists; there is no bound on p.
        int p = 0;
        while (panels.getAdapter().getItemViewType(p) != type) p++;
        final int at = p;
        // Scroll first, because only bound rows have a view holder.
        panels.scrollToPosition(at);
        waitUntil(() -> panels.findViewHolderForAdapterPosition(at) != null);
        return panels.findViewHolderForAdapterPosition(at).itemView;
    }

    /** The texts of the shown views below root, one per line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out, 0, false);
        return out.toString();
    }

    /** Prints the shown view tree below the activity's window. */
    public static String tree(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out, 0, true);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out, int depth, boolean all) {
        // GONE and INVISIBLE views are skipped together with everything below them.
        if (v.getVisibility() != View.VISIBLE) return;
        if (all) {
            String id = "";
            // Generated ids have no resource name and throw here, so those views print without an
            // id.
            try { if (v.getId() > 0) id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException ignored) { }
            out.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(id)
                    .append(v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "").append('\n');
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Empty texts are left out, so blank labels add no lines.
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out, depth + 1, all);
        }
    }
}
