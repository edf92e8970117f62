/*
 * Builds a wallpaper pager from three intent extras: the image names, their source folder and the
 * name that was tapped. Each name is wrapped in a BitmapHolder and handed with the folder and the
 * app title to WallpaperPagerAdapter, which draws the pages. The pager then starts at the tapped
 * image's position in the list.
 */
package com.mt.cinemamoviesonline.allactivities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.dataadapters.WallpaperPagerAdapter;
import com.mt.cinemamoviesonline.datamodel.BitmapHolder;
import com.mt.cinemamoviesonline.datamodel.TopBarConfig;

import java.util.ArrayList;

import static com.mt.cinemamoviesonline.global.AppConstants.PrefsFileName;
import static com.mt.cinemamoviesonline.utilities.AppUtils.getObjectPreference;
import static com.mt.cinemamoviesonline.utilities.AppUtils.setStatusBarBlack;

/**
 * Full-screen wallpapers of one source folder ("sourcename"), paged through all of them
 * ("allimages") and opened at the one tapped ("imagename").
 */
public class DetailWallpaperScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_wallpaper_screen);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setStatusBarBlack(this);
        TopBarConfig topBarConfig = getObjectPreference(getApplicationContext(), PrefsFileName, "theme", TopBarConfig.class);
        if (topBarConfig != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(topBarConfig.getTopBarColor())));
        }
        String title = getApplicationContext().getResources().getString(R.string.app_name);
        getSupportActionBar().setTitle(title);

        String imageName = getIntent().getStringExtra("imagename");
        ArrayList<String> allImages = getIntent().getStringArrayListExtra("allimages");
        String sourceName = getIntent().getStringExtra("sourcename");

        // The holders keep the order of "allimages", so page i shows the i-th name, and the start
        // position below depends on this.
        ArrayList<BitmapHolder> wallpapers = new ArrayList<>();
        for (String image : allImages) {
            wallpapers.add(new BitmapHolder(image));
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.wallpaper_view_pager);
        // The adapter receives the same app title that the action bar shows.
        viewPager.setAdapter(new WallpaperPagerAdapter(title, wallpapers, sourceName, this, this));
        // indexOf returns the first match, so with duplicate names the pager opens at the earliest
        // one. A name that is not in the list gives -1, which ViewPager clamps to the first page.
        viewPager.setCurrentItem(allImages.indexOf(imageName));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen and returns to the list that opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
