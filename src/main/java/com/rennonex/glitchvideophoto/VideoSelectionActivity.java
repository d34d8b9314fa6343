/*
 * Lets the user browse the device's videos by folder and open one in MainActivity. Each resume
 * starts two background MediaStore queries: LoadAlbum builds the folder list, with one entry per
 * folder and an all-videos entry put first, and LoadAlbumImages fills the grid for
 * currentAlbumName. The album list slides in and out through runPhotoAlbumAnimation, which the
 * albumHidden and albumListActive flags guard. Picking a folder changes currentAlbumName, reloads
 * the grid and then slides the list closed. The static selection lists and the cache folders are
 * reset in onCreate and cleared once, through clearAllData, when the page finishes or is
 * destroyed.
 */
package com.rennonex.glitchvideophoto;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Ads.Fb_Inter;
import com.Ads.Full_Screen_Ads;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sybenor.VideoMaker.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class VideoSelectionActivity extends AppCompatActivity {
	
	/**
	 * Static pointer to the running instance, set in onCreate and never cleared in the shown code.
	 */
	public static VideoSelectionActivity photoSelectionActivity;
	
	/**
	 * These static lists and arrays are shared process-wide; onCreate creates the lists fresh and
	 * clearAllData sets all five fields to null, so code reading them after the page closes sees
	 * null.
	 */
	public static List<Bitmap> selectedVideoSizedPhotos;
	/**
	 * Filled by setupUsableBitmaps from selectedVideoSizedPhotos.
	 */
	public static Bitmap[] mainBitmaps, animatingBitmaps;
	public static List<View> selectedPhotosItemViews;
	public static List<String> selectedPhotosCacheFolderPath;
	
	RelativeLayout photosGridListHolder;
	ImageView albumToggleImage;
	
	FrameLayout adContainerView;
	TextView texttt;
	
	SharedPrefs sharedPrefs;
	
	ImageView back_btn;
	TextView noPhotosTextView;
	ListView photoAlbumListView;
	GridView photosGridView;
	
	TextView albumNameText;
	
	Parcelable listViewState, gridViewState;
	
	View albumButton, activityRootView;
	
	UtilityClass utility;
	BitmapOperation bitmapOperation;
	
	final String ALL_PHOTOS_FOLDER_NAME = "All Videos";
	/**
	 * Sentinel key that marks the all-videos entry in photoAlbumList and selects the unfiltered
	 * query in LoadAlbumImages; rows display ALL_PHOTOS_FOLDER_NAME instead of this key.
	 */
	final String ALL_PHOTOS_UNIQUE_ALBUM_NAME = "0All1PhotosVimory0000";
	
	final int CAMERA_PERMISSION_CODE = 101;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_selection);
		photoSelectionActivity = this;
		
		sharedPrefs = new SharedPrefs(this);
		// Records in shared preferences that this is a fresh start of the selection flow.
		sharedPrefs.putBoolean(GeneralValues.FRESH_START_SP_KEY, true);
		
		//clean all data to start fresh
		FileOperation.deleteDirectory(new File(FileOperation.getSelectedPhotosCacheDir(this)));
		FileOperation.deleteDirectory(new File(FileOperation.getCameraCacheDir(this)));
		
		activityRootView = findViewById(R.id.photo_selection_activity_root);
		
		selectedPhotosItemViews = new ArrayList<>();
		selectedVideoSizedPhotos = new ArrayList<>();
		selectedPhotosCacheFolderPath = new ArrayList<>();

		// Millisecond timestamp as a string, so each opening of the page gets a different folder
		// name.
		videoCreationFolderName = System.currentTimeMillis() + "";
		
		back_btn = findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeThisPage();
			}
		});
		
		utility = new UtilityClass(this);
		bitmapOperation = new BitmapOperation(this);
		
		// Must be set here, before onResume runs LoadAlbumImages, because that task and
		// AlbumAdapter.getView both call equals on it.
		currentAlbumName = ALL_PHOTOS_UNIQUE_ALBUM_NAME;
		
		noPhotosTextView = findViewById(R.id.no_photos_message);
		
		albumNameText = findViewById(R.id.album_name);
		albumToggleImage = findViewById(R.id.album_toggle);
		albumButton = findViewById(R.id.album_button);
		albumNameText.setText(ALL_PHOTOS_FOLDER_NAME);
		albumButton.setOnTouchListener(new PressedStateOnTouchListener());
		// Stays hidden until LoadAlbum.onPostExecute finds at least one album entry.
		albumButton.setVisibility(View.GONE);
		albumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// albumListActive works as a lock: it is cleared when a slide starts and set back
				// only in the animator's end listener, so taps during the 400 ms slide are
				// ignored.
				if(albumListActive) {
					albumListActive = false;
					
					if(albumHidden) {
						// The adapter is rebuilt only when the list is about to open, so the rows
						// pick up the current selection highlight.
						setAdapterToPhotoAlbumListView();
					}
					runPhotoAlbumAnimation();
				}
			}
		});
		
		photosGridListHolder = findViewById(R.id.photos_grid_list_holder);
		photosGridListHolder.post(new Runnable() {
			@Override
			public void run() {
				// Runs after layout, when getHeight is known; before layout it would be 0. The
				// lower Y sits 3 px below the holder, just out of view.
				photoAlbumAnimUpperY = 0;
				photoAlbumAnimLowerY = photosGridListHolder.getHeight() + 3;
			}
		});
		
		photoAlbumListView = findViewById(R.id.photo_album_list);
		photoAlbumListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
					if(albumListActive) {
						albumListActive = false;
						//do animate thing now..
						TextView textview = viewClicked.findViewById(R.id.list_row_tv);
						albumNameText.setText(textview.getText().toString());
						// The clicked position indexes photoAlbumList because AlbumAdapter shows
						// that same list in the same order.
						currentAlbumName = photoAlbumList.get(position).get("album_name");
						
						// Dropping the saved grid state makes the new album open scrolled to the
						// top.
						gridViewState = null;
						// Passing true makes the task close the album list once the new grid
						// adapter is set, and that slide's end listener restores albumListActive.
						new LoadAlbumImages(true).execute();
						
					}
				} 
		});
		
		
		photosGridView = findViewById(R.id.photos_grid_view);
		photosGridView.setNumColumns(numberOfGrids);
		// Example: a 1080 px wide screen gives 1080 / 3 = 360 px per column; loadImage and
		// PhotosAdapter read this value, so it must be set before any adapter is built.
		gridColumnWidth = utility.screenSize.x / numberOfGrids;
		
		photosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				PhotosAdapter adapter = (PhotosAdapter) photosGridView.getAdapter();
				String path = null;
				if (adapter != null) {
					 path = adapter.data.get(position).get("path");
				}
				// With inJustDecodeBounds only the header is read, giving the size without
				// allocating pixels; an exception here shows a toast and stops the click.
				BitmapFactory.Options options;
				try {
					// Decode image size
					options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
				} catch (Exception e) {
					Log.e("eeeeeeeeeeeeeee", "unused222............   " +e);

					Toast toast = Toast.makeText(VideoSelectionActivity.this,
						"This file is unusable, please try with another one", Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				// The press animation runs only once the thumbnail has loaded a drawable.
				ImageView imageView = v.findViewById(R.id.galleryImage);
				if (imageView.getDrawable() != null) {
					runGalleryItemClickAnimation(v);
				}
			}
		});

		adContainerView = findViewById(R.id.google_banner);
		texttt = findViewById(R.id.texttt);

		Full_Screen_Ads.google_banner(this,adContainerView);
		Fb_Inter.fbinter_show(this);
	}

	//for permisions

	public boolean ifAlreadyHasCameraPermission() {
		// True only if CAMERA is currently granted.
		return ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * The result comes back to onRequestPermissionsResult with CAMERA_PERMISSION_CODE.
	 */
	public void requestForCameraPermission() {
		ActivityCompat.requestPermissions(
				this,
				new String[] {
						Manifest.permission.CAMERA
				},
				CAMERA_PERMISSION_CODE
		);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
			case CAMERA_PERMISSION_CODE:
			{
				// Only the first result is checked, matching the single permission requested.
				if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//permission granted, nothing more to do
				} else {
				
					// If user has selected, "Don't ask again" from the app before , then we need to ask the user to enable permission from their settings
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
							&& !shouldShowRequestPermissionRationale(permissions[0])) {
						Miscellaneous.createDoubleButtonAlert(this, null, "You must allow Vimory to take pictures and record video from Settings",
								"Settings", "Cancel", new Miscellaneous.AlertButtonClickListener() {
									@Override
									public void onClick(int button) {										
										// Settings open only when the listener reports button 1;
										// any other button just closes the dialog.
										if(button == 1) {
											Miscellaneous.openAppSettings(VideoSelectionActivity.this);
										}
							
									}
								});
						
					} else {
						Toast toast = Toast.makeText(this, "You must allow Vimory to take pictures and record video",
								Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
			break;
			default: {
				try {
					// Other request codes go to the framework, and any exception it throws is
					// swallowed.
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				} catch(Exception e) {
				}
			}
			return;
		}
	}
	
	//
	
	final static int REQUEST_TAKE_PHOTO = 201;
	/**
	 * Set by onActivityResult for REQUEST_TAKE_PHOTO and reset at the end of onResume, so it is
	 * true only during the resume that follows the camera result.
	 */
	boolean activityResumedFromCamera = false;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_TAKE_PHOTO) {
			activityResumedFromCamera = true;
		}
	}
	
	//arrayList for list view adapter
	ArrayList<HashMap<String, String>> photoAlbumList = new ArrayList<HashMap<String, String>>();
	
	
	//loading album

	public void setAdapterToPhotoAlbumListView(){
		// The adapter holds photoAlbumList by reference, not a copy. Saved scroll state from the
		// last slide is restored so the list reopens where it was left.
		try {
			AlbumAdapter albumAdapter = new AlbumAdapter(this, photoAlbumList);
			photoAlbumListView.setAdapter(albumAdapter);
			
			if(listViewState != null) {
				photoAlbumListView.onRestoreInstanceState(listViewState);
			}
		} catch (Exception e) {}
	}
	
	public void loadImage(String pathImage, ImageView view){
		try {
			// Thumbnails are capped at 200 px: a 360 px column loads at 200, while a 180 px column
			// loads at 180.
			int targetSize = gridColumnWidth <= 200 ? gridColumnWidth : 200;
			RequestOptions myOptions = new RequestOptions()
					.override(targetSize)
					.centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.ALL);
			
			// Glide loads from the file path, crops to a square of targetSize and caches both the
			// source and the result on disk.
			Glide.with(this).asBitmap()
					.load(new File(pathImage))
					.apply(myOptions)
					.listener(new RequestListener<Bitmap>() {
					
						@Override
						public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
								boolean isFirstResource) {
							// The white background is set only after a successful load; returning
							// false lets Glide still place the bitmap in the view.
							view.setBackgroundColor(Color.WHITE);
							return false;
						}
					
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
								boolean isFirstResource) {
							// Returning false leaves failure handling to Glide's default, which
							// keeps the view without an image here.
							return false;
						}
					})
					.into(view);
					
		} catch (Exception e) {}
	}
	
	//open/close album list
	
	float photoAlbumAnimUpperY, photoAlbumAnimLowerY;
	
	/**
	 * The album list starts hidden, and slides are allowed at first.
	 */
	boolean albumHidden = true, albumListActive = true;
	
	
	
	public void runPhotoAlbumAnimation() {
		float currentY, targetY;
		// Scroll position is saved before each slide, so setAdapterToPhotoAlbumListView can
		// restore it when the list reopens.
		listViewState = photoAlbumListView.onSaveInstanceState();
		
		float toImageRotateDegree, fromImageRotateDegree;
		
		// Opening slides from the lower Y to the upper Y and turns the toggle arrow from 0° to
		// 180°; closing reverses the slide and turns it on from 180° to 360°, which looks the same
		// as 0°.
		if(albumHidden) {
			currentY = photoAlbumAnimLowerY;
			targetY = photoAlbumAnimUpperY;
			
			fromImageRotateDegree = 0F;
			toImageRotateDegree = 180F;
			
		} else {
			currentY = photoAlbumAnimUpperY;
			targetY = photoAlbumAnimLowerY;
			
			fromImageRotateDegree = 180F;
			toImageRotateDegree = 360F;
		}
		
		// The animator runs a fraction from 0 to 1 over 400 ms, decelerating with factor 2.
		ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator(2));

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator updatedAnimation) {
				// Each frame passes the start Y, the target Y and the current fraction to
				// glitch.getCurrentValue and uses its result as the list's Y.
				photoAlbumListView.setY(glitch.getCurrentValue(currentY, targetY, (float)updatedAnimation.getAnimatedValue()));
			}
		});
		
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The flag flips only when the slide ends, and the list is set to GONE only after
				// a closing slide has finished moving out.
				albumHidden = !albumHidden;
				if(albumHidden) {
					photoAlbumListView.setVisibility(View.GONE);
				}
				albumListActive = true;
				super.onAnimationEnd(animation);
			}
		});
		
		// Made visible before the start so an opening slide can be seen; a closing slide hides it
		// again at the end.
		photoAlbumListView.setVisibility(View.VISIBLE);
		
		animator.start();
		
		RotateAnimation rotateAnim = new RotateAnimation(fromImageRotateDegree, toImageRotateDegree, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				
		rotateAnim.setDuration(200);
		// fillAfter keeps the arrow at its end angle after the 200 ms turn.
		rotateAnim.setFillAfter(true);
		
		albumToggleImage.startAnimation(rotateAnim);
	}
	
	public void runGalleryItemClickAnimation(final View v) {
		// Shrinks the cell to 90% about its center in 90 ms, then secondAnim grows it back in
		// another 90 ms, so a tap takes 180 ms.
		ScaleAnimation firstAnim = new ScaleAnimation(
			1f, 0.9f, 1f, 0.9f,
			ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
			ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			
		firstAnim.setFillAfter(true);
		firstAnim.setDuration(90);
		
		final ScaleAnimation secondAnim = new ScaleAnimation(
			0.9f, 1f, 0.9f, 1f,
			ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
			ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			
		secondAnim.setFillAfter(true);
		secondAnim.setDuration(90);
	
		firstAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				v.startAnimation(secondAnim);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		
		v.startAnimation(firstAnim);
	}
	
	//load album method
	
	class LoadAlbum extends AsyncTask<String, Void, String> {
		ArrayList<String> pathList = new ArrayList<>();
		// Filled in the background and handed to the shown list in onPostExecute, so the adapter's
		// list only changes on the UI thread.
		ArrayList<HashMap<String, String>> albums = new ArrayList<HashMap<String, String>>();
        /**
         * Only these six exact suffixes are accepted, so a name must match one of them exactly,
         * including its case.
         */
        public ArrayList<String> videoExtensions = new VideoExtensionList();
        class VideoExtensionList extends ArrayList<String> {
            VideoExtensionList() {
                add(".MP4");
                add(".3GP");
                add(".mp4");
                add(".3gp");
                add(".mkv");
                add(".MKV");
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        
        /**
         * Runs off the UI thread. It keeps the first accepted video it meets in each parent folder
         * as that folder's entry, then adds one all-videos entry at index 0.
         */
        @Override
        public String doInBackground(String... args) {
			Uri uri;
			Cursor cursor;
			int column_index_data, column_index_folder_name, column_index_date;
			String videoPath = null, albumName = null, dateModified;

			uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;


			String[] projection = { MediaStore.MediaColumns.DATA,
					MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED};

			// No selection and no sort order, so every video row is read in the provider's default
			// order.
			cursor = getContentResolver().query(uri, projection, null,
					null, null);

			column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
			column_index_folder_name = cursor.
					getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            column_index_date = cursor.
					getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
			while (cursor.moveToNext()) {
				videoPath = cursor.getString(column_index_data);
				albumName = cursor.getString(column_index_folder_name);
				dateModified = cursor.getString(column_index_date);



                try {
                    File file = new File(videoPath);
                    // Rows whose file no longer exists on disk are skipped, and any exception for
                    // a row skips only that row.
                    if (file.exists()) {

                        boolean accepted = file_test(file);

						// Folders are kept apart by parent directory path, not by display name, so
						// two directories with the same bucket name give two entries.
						if (!Check(file.getParent(), pathList) && accepted) {

                            pathList.add(file.getParent());

                            albums.add(VideoAlbumFunction.createVideoEntry(albumName, videoPath,
                                    dateModified, VideoAlbumFunction.convertToTime(dateModified), VideoAlbumFunction.getCount(VideoSelectionActivity.this, albumName)));

                        }
                    }
                }catch (Exception e){

                }
			}

            cursor.close();
            // Sorted by the "timestamp" key through MapComparator with "dsc" before the all-videos
            // entry is added, so that entry stays first.
            Collections.sort(albums, new MapComparator("timestamp", "dsc"));
			
			
			boolean allVideosEntryNotAdded = true;
			Uri allVideosUri;
			
			allVideosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			

			String[] allVideosProjection = { MediaStore.MediaColumns.DATA, MediaStore.Video.Media.DATE_MODIFIED};
			Cursor cur = getContentResolver().query(allVideosUri, allVideosProjection, null, null, null);
			int columnAllVideosPath, columnDateModified;
			String allVideosPath, allVideosDate = null;

			columnAllVideosPath = cur.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

			columnDateModified = cur.
				getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
			
			// The loop stops after the first row that adds without an exception; the count is
			// fixed at "1", and with no video rows no all-videos entry is added at all.
			while(cur.moveToNext() && allVideosEntryNotAdded) {
				try {
					allVideosPath = cur.getString(columnAllVideosPath);
					allVideosDate = cur.getString(columnDateModified);
					
					albums.add(0, VideoAlbumFunction.createVideoEntry(ALL_PHOTOS_UNIQUE_ALBUM_NAME, allVideosPath, allVideosDate,
						VideoAlbumFunction.convertToTime(allVideosDate), "1"));
					
					allVideosEntryNotAdded = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// And finally we can close the cursor
			cur.close();
            return " ";
        }

        /**
         * True only when path is already in paths; an empty list gives false.
         */
        public boolean Check(String path, ArrayList<String> paths) {
            if (paths.isEmpty() || !paths.contains(path)) return false;
            else return true;
        }
        /**
         * Anything that is not a plain file, such as a directory, is accepted. Files named with a
         * leading dot or with zero length are rejected, and other files are accepted only if the
         * name ends with a listed suffix.
         */
        public boolean file_test(File file) {
            if (file == null) return false;
            boolean accepted = false;
            if (file.isFile()) {
                String file_name = file.getName();
                if (file_name.startsWith(".")) accepted = false;
                else if (file.length() == 0) accepted = false;
                else {
                    for (int i = 0; i < videoExtensions.size(); i++) {
                        if (file_name.endsWith(videoExtensions.get(i))) {
                            accepted = true;
                            break;
                        }
                    }
                }
            } else accepted = true;
            return accepted;
        }

        @Override
        public void onPostExecute(String result) {
			// The adapter shares photoAlbumList, which is replaced here on the UI thread.
			photoAlbumList.clear();
			photoAlbumList.addAll(albums);
			setAdapterToPhotoAlbumListView();
			
			// The no-videos message shows only when the list is empty, which happens only when no
			// video row was read.
			if(photoAlbumList.size() >= 1) {
				albumButton.setVisibility(View.VISIBLE);
				noPhotosTextView.setVisibility(View.GONE);
			} else {
				noPhotosTextView.setVisibility(View.VISIBLE);
				albumButton.setVisibility(View.GONE);
			}
        }
    }
	
	//album grid view
	
	String currentAlbumName, videoCreationFolderName;
	
	/**
	 * Square cell size in pixels, set in onCreate from the screen width.
	 */
	int gridColumnWidth;
	
	int numberOfGrids = 3;

	int numberOfImages = 1;
	
	//setting images to user-accessible bitmap lists.
	public void setupUsableBitmaps() {
		// An empty selection gives zero-length arrays.
		numberOfImages = selectedVideoSizedPhotos.size();
		
		mainBitmaps = new Bitmap[numberOfImages];
		
		for(int i = 0;i < numberOfImages;i++) {
			mainBitmaps[i] = selectedVideoSizedPhotos.get(i);
		}
		
		// After this, both fields point to the same array. A change through one is seen through
		// the other.
		animatingBitmaps = mainBitmaps;
	}
	
	//clean up
	
	boolean allDataCleared =  false;
	
	/**
	 * Both the back button and onBackPressed go through finish, so clearAllData runs on each way
	 * out.
	 */
	public void closeThisPage() {
	    finish();
	}
	
	@Override
	public void onBackPressed() {
		closeThisPage();
	}
	
	@Override
	public void finish() {
		clearAllData();
		super.finish();
	}
	
	@Override
	public void onPause() {
		// Saved here and restored by LoadAlbumImages.onPostExecute, so the grid returns to the
		// same scroll position when the page resumes.
		gridViewState = photosGridView.onSaveInstanceState();
		
		super.onPause();
	}
	
	boolean videoMakerPageOpened = false;
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The checks below need the media store, so without storage permission the page ends
		// before any query starts.
		if(!UtilityClass.isStoragePermissionGranted(this)) {
			//in case storage permission isn't granted this must be an error, so end the activity.
			finish();
			return;
		}
	
			// Both lists are reloaded on every resume, so files added or removed while the page
			// was in the background show up.
			new LoadAlbum().execute();
			new LoadAlbumImages(false).execute();
			
			if(!activityResumedFromCamera) {
				selectedPhotosItemViews.size();
				selectedVideoSizedPhotos.size();
			}
			
			activityResumedFromCamera = false;
	}
	
	@Override
	public void onDestroy() {
		clearAllData();
		super.onDestroy();
	}
	
	/**
	 * Called from both finish and onDestroy; the allDataCleared flag makes the deletes and nulling
	 * run only once.
	 */
	private void clearAllData() {
		if(!allDataCleared) {
			
			FileOperation.deleteDirectory(new File(FileOperation.getSelectedPhotosCacheDir(this)));
			FileOperation.deleteDirectory(new File(FileOperation.getCameraCacheDir(this)));
			
			if(selectedPhotosItemViews != null) {
				selectedPhotosItemViews.clear();
				selectedPhotosItemViews = null;
			}
			
			if(selectedPhotosCacheFolderPath != null) {
				selectedPhotosCacheFolderPath.clear();
				selectedPhotosCacheFolderPath = null;
			}
			
			if(selectedVideoSizedPhotos != null) {
				selectedVideoSizedPhotos.clear();
				selectedVideoSizedPhotos = null;
			}
			
			if(animatingBitmaps != null) {
				animatingBitmaps = null;
			}
			
			if(mainBitmaps != null) {
				mainBitmaps = null;
			}
			
			allDataCleared = true;
		}
	}
	
	/**
	 * Inflates a new row on every call without reusing convertView, and reports one view type per
	 * row.
	 */
	class AlbumAdapter extends BaseAdapter {
		private Activity activity;
		private ArrayList<HashMap<String, String>> data;

		public AlbumAdapter(Activity a,ArrayList<HashMap<String, String>> ar) {
			activity = a;
			data = ar;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public int getViewTypeCount() {
			return getCount();
		}

		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.photo_album_row, parent, false);
			
			ImageView image=convertView.findViewById(R.id.list_row_iv);
			TextView text=convertView.findViewById(R.id.list_row_tv);
			
			ImageView imageSelected=convertView.findViewById(R.id.list_row_selected_iv);

			HashMap<String, String> item = data.get(position);
			
			// The sentinel entry is shown with the readable all-videos label.
			if(item.get("album_name").equals(ALL_PHOTOS_UNIQUE_ALBUM_NAME)) {
				text.setText(ALL_PHOTOS_FOLDER_NAME);
				
			} else {
				text.setText(item.get("album_name"));
			}
			
			// Only the row for currentAlbumName gets the dark translucent background and the check
			// image.
			if(currentAlbumName.equals(item.get("album_name"))) {
				convertView.setBackgroundColor(Color.parseColor("#78000000"));
				
				imageSelected.setVisibility(View.VISIBLE);
			}
			
			loadImage(item.get("path"), image);

			return convertView;
		}
	}
	
	/**
	 * Loads the videos of currentAlbumName, or of every folder for the sentinel key, into a new
	 * grid adapter on the UI thread.
	 */
	class LoadAlbumImages extends AsyncTask<String, Void, String> {
		ArrayList<HashMap<String, String>> photosList = new ArrayList<HashMap<String, String>>();
		
		boolean runAnimation;
		
		LoadAlbumImages(final boolean runAnimation) {
			this.runAnimation = runAnimation;
		}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
		
        @Override
        public String doInBackground(String... args) {
			final String orderBy = MediaStore.Video.Media.DATE_ADDED;
			
			Uri uri;
			Cursor cursor;
			int column_index_data, column_index_folder_name, column_index_date;
			String videoPath = null, albumName = null, dateModified;

			uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;


			String[] projection = { MediaStore.MediaColumns.DATA,
					MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED};


            // The sentinel gets an unfiltered query; any other name is matched exactly against the
            // bucket display name.
            if(currentAlbumName.equals(ALL_PHOTOS_UNIQUE_ALBUM_NAME)) {

                cursor = getContentResolver().query(uri, projection, null,
                        null, orderBy);
            }
            else{

                cursor = getContentResolver().query(uri, projection,
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?",
                        new String[] { currentAlbumName }, orderBy);
            }

			column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
			column_index_folder_name = cursor.
					getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
			column_index_date = cursor.
					getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
			while (cursor.moveToNext()) {
				videoPath = cursor.getString(column_index_data);
				albumName = cursor.getString(column_index_folder_name);
				dateModified = cursor.getString(column_index_date);



				try {
					photosList.add(VideoAlbumFunction.createVideoEntry(albumName, videoPath,
							dateModified, VideoAlbumFunction.convertToTime(dateModified), null));
				}catch (Exception e){
				}
			}
			cursor.close();
			// The query sorts by DATE_ADDED in ascending order, so reversing puts the newest
			// videos first.
			Collections.reverse(photosList);
            return null;
        }

        @Override
        public void onPostExecute(String result) {
			// A new adapter is built for each load, not an update of the old one.
			PhotosAdapter photoAdapter = new PhotosAdapter(VideoSelectionActivity.this, photosList);
			photosGridView.setAdapter(photoAdapter);
			
			if(gridViewState != null) {
				photosGridView.onRestoreInstanceState(gridViewState);
			}
			
            // True only when an album was picked from the list, so the list slides closed after
            // the grid has been filled.
            if(runAnimation) {
                runPhotoAlbumAnimation();
            }
        }
    }
	
	/**
	 * Each cell is a square of gridColumnWidth, and tapping the thumbnail opens MainActivity with
	 * that video's path.
	 */
	class PhotosAdapter extends BaseAdapter {
	 
		private Activity activity;
		public ArrayList<HashMap<String, String>> data;
	   
		public PhotosAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
			activity = a;
			data = d;
			Log.e("eeeeeeeeeeeeeee", "data.......   " +data);
	   	}

		public void setData(ArrayList<HashMap<String, String>> data) {
		   this.data = data;
	   	}

	  
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.e("eeeeeeeeeeeeeee", "data.......   " +data);
			Log.e("eeeeeeeeeeeeeee", " this.data.get(i)).get.......   " +data.get(position).get("path"));

			LayoutInflater inflater = LayoutInflater.from(activity);
			// A new cell is inflated on every call, and convertView is not reused.
			final View cellView = inflater.inflate(R.layout.photos_grid_content, parent, false);
			
			final ImageView gridImage = cellView.findViewById(R.id.galleryImage);
			
			// The layout size is set before loading so the thumbnail fills a square column.
			gridImage.getLayoutParams().width = gridColumnWidth;
			gridImage.getLayoutParams().height = gridColumnWidth;
			gridImage.requestLayout();

			
			loadImage(data.get(position).get("path"), gridImage);


			// This listener opens MainActivity with the file path under the "uri" extra, which is
			// separate from the grid's item-click handler that runs the press animation.
			gridImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String path = data.get(position).get("path");
						Intent intent = new Intent(activity, MainActivity.class);
						intent.putExtra("uri", path);
						activity.startActivity(intent);
					}
				});
			
			return cellView;
		}
	}
}
