/*
 * Robolectric tests for PDF and image categories. They cover opening a category from the home
 * screen, listing its files, offline retry views, the server-maintenance dialog with its Retry,
 * and paging through wallpapers. PdfRenderer is native, so two shadows stand in for it: they read
 * page sizes from the bytes of the downloaded file. That way the viewer's page count and bitmap
 * sizes follow the file that the stub server serves. Helpers find list rows by their text, switch
 * connectivity on and off, and swipe the pager. The server's answers are reset after each test.
 */
package com.mt.cinemamoviesonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.mt.cinemamoviesonline.allactivities.ActivityMain;
import com.mt.cinemamoviesonline.allactivities.DetailPDFActivityTwo;
import com.mt.cinemamoviesonline.allactivities.DetailWallpaperScreenActivity;
import com.mt.cinemamoviesonline.allactivities.ImageListingActivity;
import com.mt.cinemamoviesonline.allactivities.PdfListingActivity;
import com.mt.cinemamoviesonline.datamodel.CategoryItem;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.AppUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PdfImageTest.ShadowPdfRenderer.class, PdfImageTest.ShadowPage.class})
public class PdfImageTest {

    // Puts the server back to its default answers, because the retry test overrides
    // GetCatDataByID.
    @After
    public void resetServer() {
        AppRun.server().reset();
    }

    @Test
    public void pdfTileWithOneFileOpensItsPages() {
        ActivityMain home = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        // Set before any tap, so the taps below count from zero against a threshold of 1000.
        AppUtils.clicksSinceAd = 0;
        AppConstants.interstitialFrequency = 1000;
        // Picks the tile by its visible text, so the test does not depend on the tile's position
        // in the panel.
        tap(AppRun.panelRow(home, 1).findViewById(R.id.panelCategoriesRV), "Film Guide");
        PdfListingActivity list = Robolectric.buildActivity(PdfListingActivity.class, started(home, PdfListingActivity.class)).setup().get();
        // The listing screen starts the viewer by itself and finishes; this is the path for a
        // category that holds only one file.
        Intent viewer = started(list, DetailPDFActivityTwo.class);
        assertEquals("301", AppRun.server().last("GetCatDataByID").fields.get("CatID"));
        assertEquals("film-guide.pdf", viewer.getStringExtra("sourceName"));
        assertTrue(list.isFinishing());

        DetailPDFActivityTwo pdf = Robolectric.buildActivity(DetailPDFActivityTwo.class, viewer).setup().get();
        LinearLayout pages = pdf.findViewById(R.id.pdf_detail_pages);
        // Pages are added only after the file has downloaded and been read, so the test waits for
        // the first child.
        AppRun.waitUntil(() -> pages.getChildCount() > 0);
        assertEquals("/SourceFiles/PDF/film-guide.pdf", AppRun.server().last("film-guide.pdf").path);
        // Two pages, one for each page size the shadow renderer found in the served file.
        assertEquals(2, pages.getChildCount());
        Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(1)).getDrawable()).getBitmap();
        // The page is scaled to the screen width, keeping its 200/300 height-to-width ratio. At
        // 1080 px wide this gives 1080 * 200 / 300 = 720. Multiplying before dividing avoids
        // integer truncation.
        assertEquals(pdf.getResources().getDisplayMetrics().widthPixels * 200 / 300, page.getHeight());
        assertEquals(View.GONE, pdf.findViewById(R.id.pdf_detail_progress).getVisibility());
    }

    @Test
    public void pdfCategoryListsItsFilesAndATapOpensOne() {
        // The screen is built directly from the Screenplays intent, with no home screen.
        PdfListingActivity list = Robolectric.buildActivity(PdfListingActivity.class, screenplays()).setup().get();
        RecyclerView files = list.findViewById(R.id.pdfList);
        AppRun.waitUntil(() -> files.getAdapter() != null);
        // Four items: a header row, then the three files. Position 2 is therefore the second file,
        // Summer Road, as the text check shows.
        assertEquals(4, files.getAdapter().getItemCount());
        files.scrollToPosition(2);
        AppRun.waitUntil(() -> files.findViewHolderForAdapterPosition(2) != null);
        assertTrue(AppRun.texts(files).startsWith("Screenplays\nScripts of three films\nNight Train\nA thriller screenplay\nSummer Road\n"));
        files.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("summer-road.pdf", started(list, DetailPDFActivityTwo.class).getStringExtra("sourceName"));
        // Unlike the one-file category, a list with several files stays open after a file is
        // tapped.
        assertFalse(list.isFinishing());
    }

    @Test
    public void offlineShowsTheRetryViewAndServerErrorsOfferARetry() {
        Intent intent = screenplays();
        // Connectivity is switched off before the screen is built, so its first load already sees
        // no network.
        online(false);
        PdfListingActivity list = Robolectric.buildActivity(PdfListingActivity.class, intent).setup().get();
        View retry = list.findViewById(R.id.pdf_list_no_internet_layout);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Retry while still offline keeps the retry view and sends no request, as the next two
        // checks confirm.
        list.findViewById(R.id.pdf_list_retry_button).performClick();
        AppRun.waitUntil(() -> true);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertNull(AppRun.server().last("GetCatDataByID"));
        online(true);
        // Once back online, the same button loads the list and hides the retry view.
        list.findViewById(R.id.pdf_list_retry_button).performClick();
        RecyclerView files = list.findViewById(R.id.pdfList);
        AppRun.waitUntil(() -> files.getAdapter() != null);
        assertEquals(View.GONE, retry.getVisibility());

        online(false);
        // The viewer follows the same retry pattern: offline it shows its own retry view, and once
        // online Retry downloads the two pages.
        DetailPDFActivityTwo pdf = Robolectric.buildActivity(DetailPDFActivityTwo.class,
                new Intent(list, DetailPDFActivityTwo.class).putExtra("sourceName", "last-reel.pdf")).setup().get();
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.pdf_detail_no_internet_layout).getVisibility());
        online(true);
        pdf.findViewById(R.id.pdf_detail_retry_button).performClick();
        LinearLayout pages = pdf.findViewById(R.id.pdf_detail_pages);
        AppRun.waitUntil(() -> pages.getChildCount() == 2);
        assertEquals(View.GONE, pdf.findViewById(R.id.pdf_detail_no_internet_layout).getVisibility());

        // an answer of another shape: the maintenance dialog, whose Retry asks again
        AppRun.server().answer("GetCatDataByID", 200, "{}");
        PdfListingActivity failed = Robolectric.buildActivity(PdfListingActivity.class, intent).setup().get();
        // ProgressDialog is a subclass of AlertDialog, so the test waits until the latest dialog
        // is no longer the progress dialog before reading the message.
        AppRun.waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Our Server is under Maintaince", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // an error status, which has no body: the same dialog
        AppRun.server().answer("GetCatDataByID", 500, "");
        // The reference is kept so the wait below can tell a new dialog from this one.
        AlertDialog shape = ShadowAlertDialog.getLatestAlertDialog();
        shape.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != shape && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Our Server is under Maintaince", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Default answers are restored, so the next Retry loads the four-item list into the same
        // screen.
        AppRun.server().reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView again = failed.findViewById(R.id.pdfList);
        AppRun.waitUntil(() -> again.getAdapter() != null);
        assertEquals(4, again.getAdapter().getItemCount());
    }

    @Test
    public void wallpaperPanelAndImageCategoryOpenTheViewerOnTheTappedImage() {
        ActivityMain home = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        AppUtils.clicksSinceAd = 0;
        AppConstants.interstitialFrequency = 1000;
        // The second image of the wallpaper panel opens the viewer on index 1 of the seven images.
        AppRun.panelRow(home, 5).findViewById(R.id.panel_row_second_image).performClick();
        DetailWallpaperScreenActivity viewer = Robolectric.buildActivity(DetailWallpaperScreenActivity.class,
                started(home, DetailWallpaperScreenActivity.class)).setup().get();
        ViewPager pager = viewer.findViewById(R.id.wallpaper_view_pager);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // An image is fetched only when its page is made, from the category's folder under
        // /SourceFiles/Wallpapers.
        AppRun.waitUntil(() -> AppRun.server().last("forest2.jpg") != null);
        assertEquals("/SourceFiles/Wallpapers/nature/forest2.jpg", AppRun.server().last("forest2.jpg").path);
        swipeLeft(pager);
        // One swipe moves exactly one page forward.
        assertEquals(2, pager.getCurrentItem());
        // the frames that settle the page on a device (Robolectric draws none), then the next page is made
        AppRun.waitUntil(() -> { pager.computeScroll(); return AppRun.server().last("hills.jpg") != null; });

        tap(AppRun.panelRow(home, 1).findViewById(R.id.panelCategoriesRV), "Nature Wallpapers");
        ImageListingActivity images = Robolectric.buildActivity(ImageListingActivity.class, started(home, ImageListingActivity.class)).setup().get();
        RecyclerView sets = images.findViewById(R.id.pdfList);
        AppRun.waitUntil(() -> sets.getAdapter() != null);
        // The category's tap asks for its data with its CatID, here 101.
        assertEquals("101", AppRun.server().last("GetCatDataByID").fields.get("CatID"));
        assertEquals(2, sets.getAdapter().getItemCount());
        sets.scrollToPosition(1);
        AppRun.waitUntil(() -> sets.findViewHolderForAdapterPosition(1) != null);
        View second = sets.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.INVISIBLE, second.findViewById(R.id.thirdImage).getVisibility());
        // the first set's row recycled for the second set: its third image is gone, and can't be tapped
        RecyclerView.ViewHolder reused = sets.getAdapter().createViewHolder(sets, 0);
        sets.getAdapter().bindViewHolder(reused, 0);
        sets.getAdapter().bindViewHolder(reused, 1);
        assertEquals(View.INVISIBLE, reused.itemView.findViewById(R.id.thirdImage).getVisibility());
        second.findViewById(R.id.secondImage).performClick();
        Intent opened = started(images, DetailWallpaperScreenActivity.class);
        assertEquals("river.jpg", opened.getStringExtra("imagename"));
        // The viewer receives the whole category, seven names, and not just the tapped row's
        // images.
        assertEquals(7, opened.getStringArrayListExtra("allimages").size());
        DetailWallpaperScreenActivity viewer2 = Robolectric.buildActivity(DetailWallpaperScreenActivity.class, opened).setup().get();
        // For river.jpg among the seven names, the viewer opens on index 6.
        assertEquals(6, ((ViewPager) viewer2.findViewById(R.id.wallpaper_view_pager)).getCurrentItem());

        // a category's items compare by title, as a list's indexOf does
        List<CategoryItem> items = new Gson().fromJson(AppRun.server().data().getAsJsonObject("CatData").get("101"),
                new TypeToken<List<CategoryItem>>() { }.getType());
        // Index 1 comes back only if no earlier item counts as equal to it.
        assertEquals(1, items.indexOf(items.get(1)));
    }

    /** What a tile of the PDF category Screenplays sends (its Category as JSON). */
    private static Intent screenplays() {
        // Called only so the stub server exists before the caller builds the screen.
        AppRun.server();
        return new Intent(RuntimeEnvironment.getApplication(), PdfListingActivity.class).putExtra("source", 200)
                .putExtra("CatgeroryObject", "{\"ID\":302,\"Name\":\"Screenplays\",\"CategoryType\":3,\"Images\":\"scripts.png\",\"ShortDesc\":\"Scripts of three films\"}");
    }

    private static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null means no active network; otherwise the network is a connected Wi-Fi link.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    // Like started() in NewsTest, but it also fails unless the popped intent targets the given
    // screen.
    private static Intent started(Activity a, Class<?> screen) {
        AppRun.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Drags the pager's page from right to left as a finger would. */
    private static void swipeLeft(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f, w = pager.getWidth();
        // Starts at 90% of the width and moves eight times by 10% of the width every 20 ms, ending
        // at 10% after 200 ms. On a 1000 px pager, for example, the finger goes from 900 to 100.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
    }

    /** Scrolls the list until a view showing this text appears, and clicks it. */
    private static void tap(RecyclerView list, String text) {
        // Only attached rows can be searched, so each position is scrolled into view and laid out
        // in turn before the search.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            AppRun.waitUntil(() -> true);
            ArrayList<View> found = new ArrayList<>();
            // TextView matches when its text contains the searched text, ignoring case, so the
            // first of several matching views is the one clicked.
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                found.get(0).performClick();
                return;
            }
        }
        // Reached only when no row at any position showed the text.
        throw new AssertionError("no " + text);
    }

    /**
     * Test only: the platform's PdfRenderer has no working code under Robolectric (it is native). This one reads the
     * downloaded file's pages and their sizes (MediaBox); rendering leaves the page white.
     */
    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        /**
         * One {width, height} pair for each page, in the order the pages appear in the file.
         */
        List<int[]> sizes = new ArrayList<>();

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            // ISO_8859_1 maps every byte to exactly one char, so binary parts of the file cannot
            // break the decode or shift what the pattern sees.
            String pdf = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
            // The \b excludes the /Pages tree node, because "s" after "Page" is a word character.
            // The MediaBox must sit in the same dictionary, before any '>', with integer sizes
            // from origin 0 0. For example, "/Type /Page /MediaBox [0 0 300 200]" yields {300,
            // 200}.
            Matcher m = Pattern.compile("/Type /Page\\b[^>]*?/MediaBox \\[0 0 (\\d+) (\\d+)\\]").matcher(pdf);
            while (m.find()) sizes.add(new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))});
            // A file in which no page is found is rejected with an IOException, like input the
            // platform cannot read.
            if (sizes.isEmpty()) throw new IOException("file not in PDF format or corrupted");
        }

        @Implementation
        protected int getPageCount() { return sizes.size(); }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // The Page constructor is called by reflection with a null renderer. This works
            // because ShadowPage's constructor does nothing with its arguments.
            PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, null), ClassParameter.from(int.class, index));
            ((ShadowPage) Shadow.extract(page)).size = sizes.get(index);
            return page;
        }

        @Implementation
        protected void close() { } // closing the descriptor under Robolectric needs java.io opened to it
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        /**
         * Set by ShadowPdfRenderer.openPage. The getters below assume it is set and fail on a page
         * made any other way.
         */
        int[] size;

        /**
         * Empty, so the native setup of the real constructor never runs.
         */
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) { }

        @Implementation
        protected int getWidth() { return size[0]; }

        @Implementation
        protected int getHeight() { return size[1]; }

        /**
         * Draws nothing, so the bitmap keeps whatever the caller put into it.
         */
        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) { }

        @Implementation
        protected void close() { }
    }
}
