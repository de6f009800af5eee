/*
 * Shows the theme previews found in the "emo_themes" asset folder as a list and marks the current
 * theme (KeyboardConfig.themeNo) with a dim overlay and a check image. Tapping a row stores the
 * position as the theme number, along with the text colour lists, in default shared preferences
 * and in KeyboardConfig. It then returns the position as the "selected" extra with RESULT_OK and
 * finishes. When a photo background is set, a dialog first asks whether to drop it. onCreate must
 * run before the adapter draws, because it sets the paddings, item height, display options and
 * image loader that getView relies on. A Facebook banner is shown while the screen is open, and an
 * interstitial is requested after a theme is picked.
 */
package com.miterex.keyboard_for_pubg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Pubg_SelectThemeActivity extends Activity {
	/**
	 * The one editor, made from prefs in onCreate; every selection path writes through it and then
	 * calls apply or commit depending on KeyboardConfig.applyChanges.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences prefs;
	ListView themeList;
	ImageButton backButton;
	ImageButton settingsButton;
	/**
	 * Set in onCreate only when the saved background image file exists in the app files directory;
	 * otherwise it stays null.
	 */
	String selectedImagePath = null;
	/**
	 * Image URIs that getView loads by row position; built from the same asset listing as
	 * themePaths, so the two match index for index.
	 */
	ArrayList<String> themeFiles = new ArrayList<String>();

	/**
	 * The order matters: the popup click handler treats position 0 as sharing and position 1 as
	 * rating.
	 */
	String menuItems[] = {"Tell Your Friend", "Rate Us"};

	DisplayImageOptions displayOptions;
	/**
	 * Pixel paddings chosen in onCreate from the screen height; the selected row uses innerPadding
	 * + 5 on each side.
	 */
	int outerPadding, innerPadding;
	String assetThemes[], previewPaths[];
	ArrayList<String> themePaths = new ArrayList<String>();
	/**
	 * Read from the "flgbool" intent extra; when true, leaving this screen also starts the home
	 * start activity.
	 */
	boolean fromHomeStart;
	/**
	 * Height in pixels given to each preview image, chosen in onCreate from the screen size.
	 */
	int itemHeight;

    /**
     * Checked in onAdLoaded before showing. It is set true just before loadInterstitialAd and held
     * false for ten seconds after a dismissal.
     */
    public boolean canShowAd;
    private InterstitialAd interstitialAd;
    /**
     * Counts reload attempts for the current interstitial; reset to 0 whenever a new ad object is
     * built.
     */
    private int interstitialRetries;
    private AdView bannerAd;

	/**
	 * Returns the entry names under the given asset folder, not full paths; callers prefix them to
	 * form loader URIs.
	 */
	private String[] listAssets(String path) throws IOException {
		return getAssets().list(path);
	}

	public static void initImageLoader(Context context) {
		// Configures and initialises the shared image loader.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Priority 3 runs loader threads below normal priority. LIFO makes the most recently
        // requested image load first, so rows just scrolled into view come before older requests.
        // Disk cache files are named by the MD5 of the URI.
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

		ImageLoader.getInstance().init(config.build());
	}

    /**
     * Each call builds a new interstitial and replaces the field, destroying the one it replaces.
     * The ad is shown from onAdLoaded, so callers set canShowAd to true before calling this.
     */
    private void loadInterstitialAd() {
        // The old ad is destroyed before the field is overwritten, so its listener stops firing
        // for an ad this activity no longer tracks.
        if (interstitialAd != null)
            interstitialAd.destroy();
        interstitialRetries = 0;
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_ad_unit_id));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Block further ads for ten seconds after one was dismissed
                Pubg_SelectThemeActivity.this.canShowAd = false;
                // Until the posted runnable fires, onAdLoaded leaves any newly loaded ad unshown.
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {


                    @Override
                    public void run()
                    {
                        Pubg_SelectThemeActivity.this.canShowAd=true;
                    }
                },10000);
            }

            // A failed load is tried again up to three times, after 1, 2 and 4 seconds.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (interstitialRetries < 3)
                    new Handler().postDelayed(new Runnable() {
                        // Reads the interstitialAd field when the runnable fires, so if a newer ad
                        // has replaced it by then, the newer one is reloaded.
                        @Override
                        public void run() {
                            interstitialAd.loadAd();
                        }
                    }, 1000 << interstitialRetries++);

            }

            // Shows the ad as soon as it loads. If canShowAd is false at that moment, the loaded
            // ad stays unshown and nothing here shows it later.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded; show it if allowed
                if(canShowAd)
                    interstitialAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Load the interstitial ad
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }

	@SuppressLint("NewApi")
	public void showPopupMenu(final Context context, ImageButton view) {
		// Builds the popup from scratch on every call, so each tap on the settings button creates
		// a new window.
		LayoutInflater inflater = (LayoutInflater) this.getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflate the view from a predefined XML layout
		View layout = inflater.inflate(R.layout.pub_popup_item_view, null);
		ListView popupList = layout.findViewById(R.id.pubg_listView1);
		popupList.setAdapter(new ArrayAdapter<String>(this.getApplicationContext(),
				R.layout.pub_menu_list_item_view, R.id.textdata,menuItems));

		// The last argument makes the popup focusable. The background drawable set next lets a
		// touch outside it dismiss it.
		final PopupWindow popup = new PopupWindow(layout,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, true);

		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(R.style.PauseDialogAnimation);
		// Anchored below the settings button and shifted by the popup_x and popup_y dimensions,
		// converted to whole pixels.
		popup.showAsDropDown(
				view,
				(int) getResources().getDimension(R.dimen.popup_x),
				(int) getResources().getDimension(R.dimen.popup_y));

		popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
				// Positions follow menuItems: 0 is "Tell Your Friend", 1 is "Rate Us".
				switch (position) {

				case 0 : {
					// Any exception while sharing is ignored, and the popup is dismissed either
					// way.
					try {
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						String shareSubTitle = getResources().getString(
								R.string.app_name);
						// The store link uses the package name of the context passed in, which is
						// the application context from the settings button.
						String shareBody = "\nLet me recommend you this application\n\n"
								+ "https://play.google.com/store/apps/details?id="
								+ context.getPackageName() +" \n\n";
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT,shareSubTitle);
						sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
						startActivity(Intent.createChooser(sharingIntent,"Choose one"));
					} catch (Exception e) {
					}
					popup.dismiss();

				}
					break;
				case 1: {
					// Tries the store app first through a market URI; if no activity handles it,
					// the same details page opens as a web URL.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id="
										+ context.getPackageName())));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}
					popup.dismiss();
                }
					break;

				}

			}
		});

	}

	@Override
	public void onBackPressed() {
		// Starts the home start activity before the default back handling finishes this one.
		if (fromHomeStart)
			startActivity(new Intent(getApplicationContext(),Pubg_HomeStartActivity.class));
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Releases the banner created in onCreate.
		bannerAd.destroy();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_theme_activity);

        // Instantiate an AdView view
        bannerAd = new AdView(this, getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(bannerAd);

        // Request an ad
        bannerAd.loadAd();

		// getExtras() assumes the launching intent carries extras; getBoolean returns false when
		// "flgbool" is absent from the bundle.
		fromHomeStart = getIntent().getExtras().getBoolean("flgbool");

		// Item sizes depend on the screen size
		if (KeyboardConfig.screenHeight < 480) {
			// Example: a screenHeight of 600 falls into the middle branch, giving padding 10,
			// inner padding 2 and item height 350.
			outerPadding = 5;
			innerPadding = 1;
			itemHeight = 197;
		} else if (KeyboardConfig.screenHeight < 700) {
			outerPadding = 10;
			innerPadding = 2;
			itemHeight = 350;

		} else {
			outerPadding = 20;
			innerPadding = 1;
			itemHeight = 450;

			// The single & evaluates both sides, and both must hold. For example, 1080 by 1920
			// gives itemHeight 650, while 1080 by 1280 keeps 450.
			if (KeyboardConfig.screenHeight > 1000 & KeyboardConfig.screenWidth > 1700)
				itemHeight = 650;

		}
		backButton = findViewById(R.id.pubg_BackButton);
		settingsButton = findViewById(R.id.pubg_btnkeyboardSetting);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Goes through onBackPressed so the fromHomeStart check also applies to the
                // on-screen back button.
                Pubg_SelectThemeActivity.this.onBackPressed();
			}
		});

		settingsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // The context passed in is used only for its package name in the share and store
                // links.
                showPopupMenu(getApplicationContext(), settingsButton);

			}
		});

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = prefs.edit();

		// Runs before the adapter is set, so the displayImage calls in getView find a configured
		// loader.
		initImageLoader(this.getApplicationContext());
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		// A resource id of 0 means no placeholder image while a preview loads.
		optionsBuilder.showImageOnLoading(0);
		optionsBuilder.showImageForEmptyUri(R.drawable.emo_logo_images);
		optionsBuilder.showImageOnFail(Color.BLACK);
		// Previews are cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4
		// and has no alpha channel.
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		displayOptions = optionsBuilder.build();

		try {
			// If listing fails, the exception is only printed and assetThemes stays null for the
			// loop below.
			assetThemes = listAssets("emo_themes");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		for (String asset : assetThemes) {

			themePaths.add("assets://emo_themes/"
                    + asset);

		}
		try {
			// A second listing of the same folder fills themeFiles in the same order as
			// themePaths.
			previewPaths = listAssets("emo_themes");
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		for (String asset : previewPaths) {
			themeFiles.add("assets://emo_themes/"
					+ asset);
		}

		themeList = findViewById(R.id.pubg_listView1);
		// getCount comes from themePaths, and the click listener uses the row position as the
		// theme number.
		themeList.setAdapter(new ThemeAdapter());
		themeList.setOnItemClickListener(new ThemeClickListener());
		File backgImgFile = new File(getFilesDir().getAbsolutePath()
				+ "/ptikeyboard_image.png");
		// The saved background image lives at a fixed name in the app files directory;
		// selectedImagePath is set only when that file exists.
		if (backgImgFile.exists()) {
			selectedImagePath = getFilesDir().getAbsolutePath()
					+ "/ptikeyboard_image.png";
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			BitmapFactory.decodeFile(selectedImagePath, options);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Builds a fresh view tree for every row and ignores convertView. Each row is a padded
	 * LinearLayout holding a bordered RelativeLayout, which holds the preview and, for the
	 * selected row, an overlay and a check image.
	 */
	private class ThemeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return themePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return themePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup cont) {

			// The outer layout gives every row the same outerPadding gap on all sides.
			LinearLayout layout = new LinearLayout(
					getApplicationContext());
            layout.setPadding(outerPadding, outerPadding, outerPadding, outerPadding);

			RelativeLayout imageLayout = new RelativeLayout(
					getApplicationContext());
			imageLayout.setGravity(Gravity.CENTER);

			ImageView standardImageView = new ImageView(
					getApplicationContext());

			standardImageView.setScaleType(ImageView.ScaleType.FIT_XY);

			standardImageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));

			// Loads asynchronously, using the memory and disk caches from displayOptions; position
			// indexes themeFiles, which lines up with themePaths.
			ImageLoader.getInstance().displayImage(themeFiles.get(position),
                    standardImageView, displayOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
                            // Fade the loaded preview in
                            Animation anim = AnimationUtils.loadAnimation(Pubg_SelectThemeActivity.this,R.anim.fadeinpopup);
                            // view is the ImageView passed to displayImage, so only the preview
                            // fades in, not the border or overlay.
                            view.setAnimation(anim);
                            anim.start();
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});

			RelativeLayout.LayoutParams selectedParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout disableView = new RelativeLayout(
					getApplicationContext());

			RelativeLayout.LayoutParams disableLayoutParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			ImageView selectedImageView = new ImageView(
					getApplicationContext());
			selectedImageView.setBackgroundResource(R.drawable.ptiselectedthemeimage);

			selectedParams
					.addRule(RelativeLayout.CENTER_IN_PARENT);


            // The colour is black at alpha 0x66, about 40 percent, which dims the selected preview
            // behind the check image.
            disableView.setBackgroundColor(Color.parseColor("#66000000"));

			disableView.setLayoutParams(disableLayoutParam);

			// The preview is added first so that the overlay and check image added later draw on
			// top of it.
			imageLayout.addView(standardImageView);

			// Example: with innerPadding 2, the selected row is padded by 7 and uses the
			// ptiwhite_border1 frame, while other rows are padded by 2 and use ptiwhite_border.
			if (position == KeyboardConfig.themeNo) {

                selectedImageView.setLayoutParams(selectedParams);

				imageLayout.addView(disableView);
				imageLayout.addView(selectedImageView);
				imageLayout.setBackgroundResource(R.drawable.ptiwhite_border1);
				imageLayout.setPadding(innerPadding + 5, innerPadding + 5,
						innerPadding + 5, innerPadding + 5);
			} else {

				imageLayout.setBackgroundResource(R.drawable.ptiwhite_border);
				imageLayout.setPadding(innerPadding, innerPadding, innerPadding,
						innerPadding);
			}

			layout.addView(imageLayout);
			return layout;
		}

	}

	/**
	 * The tapped row position becomes the new theme number in both preferences and KeyboardConfig.
	 */
	private class ThemeClickListener implements AdapterView.OnItemClickListener {
		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, final int position,
				long id) {


			// The dialog cannot be cancelled, so the user must answer Yes or No before the theme
			// changes.
			if (KeyboardConfig.isPhotoSet) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						Pubg_SelectThemeActivity.this);
				alert.setCancelable(false);
				alert.setMessage(R.string.Alert_string)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// Each colour string is written with a trailing comma; for
										// example, entries x and y become "x,y,".
										KeyboardConfig.textColorDirty = false;
                                        StringBuilder stringBuilder = new StringBuilder();

                                        for (String color: KeyboardConfig.textColor) {
                                            stringBuilder.append(color).append(",");
                                        }
										editor.putString("textcolor",stringBuilder.toString());


										StringBuilder previewBuilder = new StringBuilder();

                                        for (String color: KeyboardConfig.previewTextColor) {
                                            previewBuilder.append(color).append(",");
                                        }
										editor.putString("previewtextcolor",previewBuilder.toString());

                                        // KeyboardConfig.themeNo still holds the old theme here.
                                        // Only a different theme saves its image and clears the
                                        // photo flag; picking the current theme keeps the photo.
                                        if(KeyboardConfig.themeNo != position){
                                            KeyboardConfig.saveThemeImage(getApplicationContext(),position);
                                            editor.putBoolean("isPhotoSet", false);
                                            KeyboardConfig.isPhotoSet = false;
                                        }

										// All the puts above are written out together by the
										// single apply or commit below.
										editor.putInt("theme_no", position);
										editor.putBoolean("isTextColorSet",false);

										// apply writes in the background, while commit writes
										// synchronously before returning.
										if (KeyboardConfig.applyChanges) editor.apply();
										else editor.commit();

										// The in-memory theme number is updated only after the
										// comparison above has used the old value.
										KeyboardConfig.themeNo = position;
										Intent intent = new Intent();
										intent.putExtra("selected", position);
										setResult(Activity.RESULT_OK, intent);
                                        finish();

                                        // canShowAd is set true so that onAdLoaded shows the
                                        // interstitial once it loads.
                                        canShowAd=true;
                                        loadInterstitialAd();
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
                                        // No keeps the photo and the stored text colours; it saves
                                        // only the theme number and clears isTextColorSet.
                                        editor.putInt("theme_no", position);
                                        editor.putBoolean("isTextColorSet",false);

                                        if (KeyboardConfig.applyChanges) editor.apply();
                                        else editor.commit();

										KeyboardConfig.themeNo=position;
										Intent intent = new Intent();
										intent.putExtra("selected",position);
										setResult(Activity.RESULT_OK, intent);
										finish();

									}
								})
				.show();
			}

			else {

                // Without a photo background there is no dialog, and the selection is saved
                // straight away.
                editor.putInt("theme_no", position);
                editor.putBoolean("isTextColorSet",false);

                StringBuilder stringBuilder = new StringBuilder();

                for (String color: KeyboardConfig.textColor) {
                    stringBuilder.append(color).append(",");
                }
                editor.putString("textcolor",stringBuilder.toString());


                StringBuilder previewBuilder = new StringBuilder();

                for (String color: KeyboardConfig.previewTextColor) {
                    previewBuilder.append(color).append(",");
                }
                editor.putString("previewtextcolor",previewBuilder.toString());



                if (KeyboardConfig.applyChanges) editor.apply();
                else editor.commit();



                // This compares against the old theme number before KeyboardConfig.themeNo is
                // updated below.
                if(KeyboardConfig.themeNo != position){
                    KeyboardConfig.saveThemeImage(getApplicationContext(),position);
                    editor.putBoolean("isPhotoSet", false);
                    KeyboardConfig.isPhotoSet = false;
                }

                KeyboardConfig.themeNo=position;
				Intent intent = new Intent();
				intent.putExtra("selected",position);
				// The calling screen receives the chosen position as the "selected" extra.
				setResult(Activity.RESULT_OK, intent);
				finish();

                canShowAd=true;
                loadInterstitialAd();

			}

		}

	}
}
