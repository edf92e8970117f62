/*
 * Runs the PDF viewer's load cycle. onCreate checks for a connection and either calls loadPdf or
 * shows the offline panel. loadPdf downloads and renders on a new thread, then hands the page
 * bitmaps or the failure back to the main thread through mainHandler, where showPages,
 * showNoInternet or showServerError change the views. Both error paths lead back to loadPdf
 * through their retry controls, so one screen may start several loads, and each load rewrites the
 * cached file and replaces the pages shown.
 */
package com.mt.cinemamoviesonline.allactivities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.datamodel.BannerConfig;
import com.mt.cinemamoviesonline.datamodel.TopBarConfig;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.AdViewFactory;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import static com.mt.cinemamoviesonline.global.AppConstants.AdsensePrefsName;
import static com.mt.cinemamoviesonline.global.AppConstants.PrefsFileName;
import static com.mt.cinemamoviesonline.utilities.AppUtils.getObjectPreference;
import static com.mt.cinemamoviesonline.utilities.AppUtils.setStatusBarBlack;

/**
 * Shows the PDF named by the "sourceName" extra: it is downloaded from main_url + PdfPath +
 * sourceName into the cache folder on a background thread, and its pages are drawn with the
 * platform's PdfRenderer, one image each, one under the other.
 */
public class DetailPDFActivityTwo extends AppCompatActivity {
    private String sourceName;
    private LinearLayout pagesLayout, noInternetLayout;
    private ProgressBar progressBar;
    private TextView retryText;
    private Button retryButton;
    /**
     * Bound to the main looper so that the worker thread's results reach the views, which only the
     * main thread may change.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pdf_two);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setStatusBarBlack(this);
        TopBarConfig topBarConfig = getObjectPreference(getApplicationContext(), PrefsFileName, "theme", TopBarConfig.class);
        if (topBarConfig != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(topBarConfig.getTopBarColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));

        sourceName = getIntent().getStringExtra("sourceName");

        pagesLayout = (LinearLayout) findViewById(R.id.pdf_detail_pages);
        progressBar = (ProgressBar) findViewById(R.id.pdf_detail_progress);
        noInternetLayout = (LinearLayout) findViewById(R.id.pdf_detail_no_internet_layout);
        retryText = (TextView) findViewById(R.id.pdf_detail_retry_text);
        retryButton = (Button) findViewById(R.id.pdf_detail_retry_button);

        BannerConfig adsenseAccess = getObjectPreference(getApplicationContext(), AdsensePrefsName, "adsensaccess",
                BannerConfig.class);
        if (adsenseAccess != null) {
            if (adsenseAccess.isAudioPdfDetailBannerStatus() && adsenseAccess.getAudioPdfDetailBannerType() == 1) {
                ((LinearLayout) findViewById(R.id.pdf_detail_bottom_layout)).addView(AdViewFactory.createAdmobBanner(getApplicationContext()));
            }
        }

        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            loadPdf();
        } else {
            showNoInternet();
        }
    }

    void loadPdf() {
        progressBar.setVisibility(View.VISIBLE);
        final String pdfUrl = getApplicationContext().getResources().getString(R.string.main_url) + AppConstants.PdfPath + sourceName;
        // The file is named after the source, so loading the same PDF again overwrites the cached
        // copy, because FileOutputStream truncates an existing file.
        final File pdfFile = new File(getCacheDir(), sourceName);
        // The width is read here on the main thread and passed to the worker as a plain number, so
        // every page fills the screen's width.
        final int pageWidth = getResources().getDisplayMetrics().widthPixels;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(pdfUrl, pdfFile);
                    final ArrayList<Bitmap> pages = renderPages(pdfFile, pageWidth);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showPages(pages);
                        }
                    });
                } catch (final Exception e) {
                    // As in PdfListingActivity: an IOException is taken for a lost connection, any
                    // other failure for a server error.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (e instanceof IOException) {
                                showNoInternet();
                            } else {
                                showServerError();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Copies the response body to the file 8192 bytes at a time. read returns -1 at the end of the
     * stream, and only the count bytes just read are written, so a short last chunk adds no stale
     * buffer bytes. The inner finally closes both streams and the outer one disconnects even when
     * the copy throws, and the IOException then reaches loadPdf's catch.
     */
    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Each page is drawn on white at the given width, keeping its proportions.
     */
    private static ArrayList<Bitmap> renderPages(File file, int width) throws IOException {
        ArrayList<Bitmap> pages = new ArrayList<>();
        // PdfRenderer takes ownership of the descriptor and closes it when the renderer is closed
        // in the finally below.
        PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        try {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next one is opened.
                PdfRenderer.Page page = renderer.openPage(i);
                // The multiplication comes before the integer division, so the height keeps the
                // page's proportions. For example, a 612 x 792 page at a width of 1080 gives 1080
                // * 792 / 612 = 1397 rows, with the fraction dropped.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // A new bitmap is transparent, and the page draws only its content, so without
                // this fill the page's background would show whatever lies behind the view.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                pages.add(bitmap);
            }
        } finally {
            renderer.close();
        }
        return pages;
    }

    void showPages(ArrayList<Bitmap> pages) {
        progressBar.setVisibility(View.GONE);
        // A retry after an earlier load would otherwise add a second copy of every page.
        pagesLayout.removeAllViews();
        for (Bitmap page : pages) {
            ImageView pageView = new ImageView(this);
            // The image view's height follows the bitmap's proportions instead of keeping a fixed
            // size.
            pageView.setAdjustViewBounds(true);
            pageView.setImageBitmap(page);
            // The 8 pixels at the bottom leave a gap between one page and the next.
            pageView.setPadding(0, 0, 0, 8);
            pagesLayout.addView(pageView);
        }
    }

    /**
     * The offline panel, whose retry loads the PDF again once a connection exists.
     */
    public void showNoInternet() {
        progressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);

        retryText.setText(AppUtils.createNoInternetMessage(getApplicationContext()));
        // Makes any links in the message respond to taps.
        retryText.setMovementMethod(LinkMovementMethod.getInstance());

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While there is still no connection, a tap leaves the panel as it is and starts
                // nothing.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    noInternetLayout.setVisibility(View.GONE);
                    loadPdf();
                }
            }
        });
    }

    public void showServerError() {
        progressBar.setVisibility(View.GONE);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Our Server is under Maintaince");
        // With this set, the dialog can only be closed through one of its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Starts the whole download and render again, with the progress shown.
                loadPdf();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Leaves the viewer, returning to the screen that opened it.
                finish();
            }
        });
        alertDialog.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes this screen instead of going to a parent activity.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
