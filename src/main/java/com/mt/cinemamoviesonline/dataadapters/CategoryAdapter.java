/*
 * Backs a category grid: getView binds each Category to a CategoryViewHolder, loads its thumbnail
 * from main_url plus a type-specific path, and wires taps that go through onItemClicked or
 * openItem. App entries show only an icon; a tap launches the installed package named by the
 * keyword or opens its store page. Any other type is serialized to JSON and handed to
 * ActivityLauncher together with an Intent target or a Fragment. Images whose URL contains ".gif"
 * go to Glide as animated GIFs, and all others go to the shared Universal Image Loader with
 * options built once in the constructor.
 */
package com.mt.cinemamoviesonline.dataadapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.allactivities.AudioListingActivity;
import com.mt.cinemamoviesonline.allactivities.ImageListingActivity;
import com.mt.cinemamoviesonline.allactivities.PdfListingActivity;
import com.mt.cinemamoviesonline.allactivities.SearchCategoriesActivity;
import com.mt.cinemamoviesonline.allactivities.SoundCloudAudioListingActivity;
import com.mt.cinemamoviesonline.allactivities.YouTubeFullPagePlayerActivity;
import com.mt.cinemamoviesonline.datamodel.Category;
import com.mt.cinemamoviesonline.fragments.BrowserFragment;
import com.mt.cinemamoviesonline.fragments.CategoryGridFragment;
import com.mt.cinemamoviesonline.fragments.VideoListingFragment;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.global.CategoryType;
import com.mt.cinemamoviesonline.interfaces.ApiService;
import com.mt.cinemamoviesonline.utilities.ActivityLauncher;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.ServiceLocator;
import com.mt.cinemamoviesonline.viewholders.CategoryViewHolder;
import com.mt.cinemamoviesonline.dbmanager.DatabaseHelper;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

	/**
	 * The caller's list is held by reference, so changes the caller makes to it show up on the
	 * next notifyDataSetChanged.
	 */
	private ArrayList<Category> items;
	private Context context;
	private LayoutInflater inflater;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	private ActivityLauncher launcher;
	private Activity activity;
	/**
	 * Lato-Regular, applied to every non-app name label in getView.
	 */
	Typeface typeface;
	ApiService apiService;
	/**
	 * Set by openItem only for video categories and for web links that are not player links, and
	 * cleared after each launch.
	 */
	Fragment fragment;
	/**
	 * Reassigned on every getView call; listeners capture a final local copy rather than this
	 * field, because the next bind overwrites the field.
	 */
	CategoryViewHolder holder = null;
	/**
	 * Static, so all instances share one value; each constructor overwrites it with the main_url
	 * resource, and every image URL built in getView starts with it.
	 */
	private static String baseUrl ="";
	private String imageUrl;

	/**
	 * Image options are built once per adapter: memory cache, exact scaling, RGB_565 (2 bytes per
	 * pixel against 4 for ARGB_8888), EXIF orientation honoured.
	 */
	public CategoryAdapter(final ArrayList<Category> items, Context context, Activity activity, boolean flag) {
		this.items = items;
		this.context = context;
		this.activity = activity;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		launcher = new ActivityLauncher(activity);

		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		// Fade-in duration comes from AppConstants.fadeInMillis, shared with the pager adapters.
		builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.fadeInMillis));
		builder.considerExifParams(true);
		this.displayOptions = builder.build();

		Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
		this.typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
		new DatabaseHelper(context);
		apiService = ServiceLocator.getRetrofit(context).create(ApiService.class);
		baseUrl = context.getApplicationContext().getResources().getString(R.string.main_url);
	}

	/**
	 * Routes a non-app category: IMAGE, PDF, AUDIO, SEARCH and player web links set an Intent
	 * class, while VIDEO and other web links set the fragment field. The JSON of the category
	 * always rides on the intent, and the launcher receives both.
	 */
	private void openItem(final Category category) {
		final Intent intent = new Intent();
		final com.google.gson.Gson gson = new com.google.gson.Gson();
		final String json = gson.toJson(category);

		if (category.getCategoryType() == CategoryType.IMAGE) {
			intent.setClass(context, ImageListingActivity.class);
		} else if (category.getCategoryType() == CategoryType.VIDEO) {
			// Video categories without the YouTube flag open the grid fragment and those with it
			// open the video list; both get the JSON and the value 200.
			if (!category.getYoutubeApi()) {
				fragment = new CategoryGridFragment(json, 200);
			} else {
				fragment = new VideoListingFragment(json, 200);
			}
		} else if (category.getCategoryType() == CategoryType.PDF) {
			intent.setClass(context, PdfListingActivity.class);
		} else if (category.getCategoryType() == CategoryType.AUDIO) {
			// Audio with the YouTube flag set goes to the SoundCloud listing, and audio without it
			// goes to the plain audio listing.
			if (category.getYoutubeApi()) {
				intent.setClass(context, SoundCloudAudioListingActivity.class);
			} else {
				intent.setClass(context, AudioListingActivity.class);
			}
		} else if (category.getCategoryType() == CategoryType.WEB) {
			// A link containing "VideoID" is played full page with the id AppUtils extracts from
			// it; any other link opens in the browser fragment.
			if (category.getLink().contains("VideoID")) {
				String id = AppUtils.getVideoId(category.getLink());
				intent.setClass(context, YouTubeFullPagePlayerActivity.class);
				intent.putExtra("videoId", id);
			} else {
				fragment = new BrowserFragment(category.getLink());
			}
		} else if (category.getCategoryType() == CategoryType.SEARCH) {
			intent.setClass(context, SearchCategoriesActivity.class);
			intent.putExtra("searchKeyword", category.getLink());
		}
		// Added for every type, the fragment cases included; receivers must read it under this
		// exact key.
		intent.putExtra("CatgeroryObject", json);
		launcher.startActivityOrFragmentWithAd(intent, fragment);
		// Cleared so that a later call that only sets an Intent class does not also pass this
		// fragment to the launcher.
		fragment = null;
	}
	/**
	 * Only app thumbnails call this; non-app taps go straight to openItem. For APP entries the
	 * keyword is used as the package name.
	 */
	private void onItemClicked(final int position) {
		final Category category = items.get(position);
		if (category.getCategoryType() == CategoryType.APP) {
			final String packageName = category.getKeyword();
			if (AppUtils.isPackageInstalled(packageName, activity)) {
				AppUtils.launchApp(packageName, activity);
			} else {
				AppUtils.openAppStorePage(packageName, activity);
			}
		} else {
			openItem(category);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it changes whenever items are inserted or removed
		// ahead of a row.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflated with no parent, then tagged with its holder so that recycled views skip
			// findViewById.
			convertView = inflater.inflate(R.layout.category_item_gv, null);
			convertView.setTag(holder = new CategoryViewHolder(convertView, 505));
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		// App rows hide both the name and the overlay and show only the thumbnail from
		// AppImagePath.
		if (items.get(position).getCategoryType() == CategoryType.APP) {
			// App entries show only the icon
			holder.nameText.setVisibility(View.GONE);
			holder.thumbOverlay.setVisibility(View.GONE);

			imageUrl = baseUrl + AppConstants.AppImagePath + items.get(position).getImages();
			final CategoryViewHolder viewHolder = holder;
			// The test matches ".gif" anywhere in the URL, so an image named x.gif.png also goes
			// to Glide.
			if (imageUrl.contains(".gif")) {
				com.bumptech.glide.GifTypeRequest<String> request = com.bumptech.glide.Glide.with(context).load(imageUrl).asGif();
				request.placeholder(R.mipmap.ic_default_category);
				request.crossFade();
				request.into(viewHolder.thumbnail);
			} else {
				// The placeholder is shown centred while loading and is replaced by the bitmap
				// stretched with FIT_XY on success; the listener does nothing on failure or
				// cancellation.
				imageLoader.displayImage(imageUrl, viewHolder.thumbnail, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						viewHolder.thumbnail.setImageResource(R.mipmap.ic_default_category);
						viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						viewHolder.thumbnail.setImageBitmap(bitmap);
						viewHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
					}

					@Override
					public void onLoadingFailed(String string, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}

			// The listener is set on every bind so that the captured position matches the row now
			// shown rather than the row the recycled view last held.
			holder.thumbnail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClicked(position);
				}
			});

		} else {
			// A recycled view may have shown an app entry, which hides both.
			holder.nameText.setVisibility(View.VISIBLE);
			holder.thumbOverlay.setVisibility(View.VISIBLE);
			holder.nameText.setText(items.get(position).getName());
			holder.nameText.setTextColor(Color.WHITE);
			holder.nameText.setTypeface(typeface);

			// Always false here, since APP items took the branch above; only CategoryImagePath is
			// effectively used.
			if (items.get(position).getCategoryType() == CategoryType.APP) {
				imageUrl = baseUrl + AppConstants.AppImagePath + items.get(position).getImages();
			} else {
				imageUrl = baseUrl + AppConstants.CategoryImagePath + items.get(position).getImages();
			}
			// The overlay comes from ThemeOpacityPath plus the category's opacity image and is
			// loaded into thumbOverlay, drawn over the thumbnail.
			final String overlayUrl = baseUrl + AppConstants.ThemeOpacityPath + items.get(position).getOpacityImage();
			final CategoryViewHolder viewHolder = holder;
	
			if (imageUrl.contains(".gif")) {
				com.bumptech.glide.GifTypeRequest<String> request = com.bumptech.glide.Glide.with(context).load(imageUrl).asGif();
				request.placeholder(R.mipmap.ic_default_category);
				request.crossFade();
				request.into(holder.thumbnail);
			} else {
				imageLoader.displayImage(imageUrl, holder.thumbnail, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						viewHolder.thumbnail.setImageResource(R.mipmap.ic_default_category);
						viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						viewHolder.thumbnail.setImageBitmap(bitmap);
						viewHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
					}

					@Override
					public void onLoadingFailed(String string, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}


			// No-op listener: the overlay relies on the display options alone, with no placeholder
			// or scale change.
			imageLoader.displayImage(overlayUrl, holder.thumbOverlay, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String string, View view) {

				}

				@Override
				public void onLoadingComplete(String string, View view, Bitmap bitmap) {

				}

				@Override
				public void onLoadingFailed(String string, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

				}

				@Override
				public void onLoadingCancelled(String string, View view) {

				}
			});

			// The name and the thumbnail both open the category, and each reads the item fresh at
			// tap time.
			holder.nameText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openItem(items.get(position));
				}
			});

			holder.thumbnail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openItem(items.get(position));
				}
			});

		}




		return convertView;
	}
}
