/*
 * Shows stored frame thumbnails as pages of nine in a grid pager, and opens the tapped frame in
 * AddFrameActivity together with the imagePath this activity was started with. Thumbnails and
 * frames are read from folders under MAIN_F. A CategoriesParsingAsys task is started on a first
 * connected launch, when no thumbnails are stored, or from the refresh button. getThumbs hands
 * thumbList, frameUrlList and dbHandler to a GetThumbUrls task. A tap opens the editor when a
 * frame file with the same name already exists. Otherwise, after a confirm dialog,
 * DownloadFrameAsynch downloads the frame from the URL that DatabaseHandler stores for it.
 */
package com.calbetia.pic.funia.frames;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.database.utils.DatabaseHandler;
import com.database.utils.FrameDetail;
import com.selvinex.utils.ConnectionDetector;
import com.selvinex.utils.DownloadFrameAsynch;
import com.selvinex.utils.DownloadThumb;
import com.selvinex.utils.GetDirectoryList;
import com.selvinex.utils.GetThumbUrls;
import com.lanbetec.utils.CustomGallery;
import com.lanbetec.utils.GalleryAdapter;
import com.lanbetec.utils.GetImages;
import com.gl.core.BitmapUtils;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.brinolio.CategoriesParsingAsys;
import com.welrira.frame.CustomViewPager;
import com.welrira.frame.MyPagerAdapter;
import com.utils.Debug;
import com.utils.LayoutUtils;
import com.utils.SaveImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FramesThumbActivity extends Activity {
    View pagerViewLayout;
    public View downloadThumbProgressLayout, fetchingDataProgressLayout,
            downloadFrameLayout;
    public String MAIN_F, thumbFolder, frameFolder, frameExtension;
    public ProgressBar downloadThumbProgressBar;
    public TextView percentageTextView;
    public TextView totalImageTextView;
    public GetThumbUrls getThumbUrls;
    public CategoriesParsingAsys categoriesParsingAsys;
    public DownloadThumb downloadThumb;
    LayoutInflater layoutInflator;
    MyPagerAdapter pagerAdapter;
    ArrayList<CustomGallery> thumbList;
    ArrayList<CustomGallery> frameList;
    ArrayList<String> frameUrlList;
    ArrayList<View> pageViewList;
    String TAG = "FrameThumbActivity";
    ImageLoader imageLoader;
    /**
     * Index of the selected pager page, kept up to date by the page-change listener. The grid
     * click handler uses it to turn a position inside one page into an index in thumbList.
     */
    int pageNumber = 0;
    String[] frameFileList;
    FramesThumbActivity activity;
    CustomViewPager pager;
    DownloadFrameAsynch downloadFrameAsynch;
    /**
     * True only between onResume and onPause. startFrameAct opens the editor only while it is
     * true.
     */
    boolean isResume = false;
    String imagePath;
    DatabaseHandler dbHandler;
    Handler handler;
    Runnable runnable;
    MApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames_thumb);
        activity = this;
        dbHandler = new DatabaseHandler(this);
        frameUrlList = new ArrayList<String>();
        pageViewList = new ArrayList<View>();

        mApplication = (MApplication) getApplication();
        mApplication.initFullpage(FramesThumbActivity.this);
        mApplication.initBannerAd(FramesThumbActivity.this, null);

        Intent intent = getIntent();
        // finish only schedules the close, so the rest of onCreate still runs when there is no
        // intent.
        if (intent != null) {
            imagePath = intent.getStringExtra("imagePath");
        } else {
            finish();
        }

        MAIN_F = getString(R.string.main_folder);
        thumbFolder = getString(R.string.thumb_folder);
        frameFolder = getString(R.string.frame_folder);
        frameExtension = getString(R.string.frame_extension);

        // The refresh button starts a new category parse only when the device is online and none
        // of the four tasks is running. Otherwise it shows a toast saying a download is already in
        // progress, or that there is no connection.
        findViewById(R.id.updateCatergory).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isConnectingToInternet(activity)) {
                    if ((categoriesParsingAsys != null && categoriesParsingAsys.getStatus() == AsyncTask.Status.RUNNING)
                            || (downloadThumb != null && downloadThumb.getStatus() == AsyncTask.Status.RUNNING)
                            || (getThumbUrls != null && getThumbUrls.getStatus() == AsyncTask.Status.RUNNING)
                            || (downloadFrameAsynch != null && downloadFrameAsynch.getStatus() == AsyncTask.Status.RUNNING)) {
                        Toast.makeText(activity,
                                getResources().getString(R.string.download_on_progress),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        categoriesParsingAsys = new CategoriesParsingAsys(activity);
                        categoriesParsingAsys.execute();
                    }
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.no_internet),
                            Toast.LENGTH_SHORT).show();

                }

            }
        });

        // This first read of the thumb folder decides below whether a download is needed. Only
        // files ending in "." + frameExtension are listed.
        thumbList = GetImages.getImageFromFolder(activity, MAIN_F + thumbFolder, "." + frameExtension);
        pager = (CustomViewPager) findViewById(R.id.pager);
        pagerViewLayout = findViewById(R.id.pager_layout);

        downloadThumbProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        percentageTextView = (TextView) findViewById(R.id.percentageTextview);
        totalImageTextView = (TextView) findViewById(R.id.totalImage);

        Drawable draw = getResources().getDrawable(R.drawable.customprogressbar);
        downloadThumbProgressBar.setProgressDrawable(draw);

        downloadThumbProgressLayout = findViewById(R.id.progress_layout);
        fetchingDataProgressLayout = findViewById(R.id.fetching_progress_layout);
        downloadThumbProgressLayout.setVisibility(View.GONE);
        fetchingDataProgressLayout.setVisibility(View.GONE);

        downloadFrameLayout = findViewById(R.id.download_frame_layout);
        downloadFrameLayout.setVisibility(View.GONE);

        // The "help" preference counts connected launches. On the first one it reads 0, so a parse
        // starts and 1 is stored. On later launches a parse starts only when no thumbnails were
        // found. Offline launches neither parse nor raise the count.
        if (ConnectionDetector.isConnectingToInternet(activity)) {
            int c = getHelp("help");
            if (c < 1) {
                categoriesParsingAsys = new CategoriesParsingAsys(activity);
                categoriesParsingAsys.execute();
                Debug.showLogWithCustomTag(TAG, "is first time");
            } else {
                if (thumbList == null || thumbList.size() == 0) {
                    Debug.showLogWithCustomTag(TAG, "in list null");
                    if (ConnectionDetector.isConnectingToInternet(activity)) {
                        categoriesParsingAsys = new CategoriesParsingAsys(activity);
                        categoriesParsingAsys.execute();
                    }

                }
            }
            c++;
            putHelpPref("help", c);

        }

        LayoutUtils.setContext(FramesThumbActivity.this);
        pagerAdapter = new MyPagerAdapter(pageViewList);
        pager.setAdapter(pagerAdapter);
        // Posted on the main thread with a 100 ms delay, so it runs after onCreate returns. By
        // then initImageLoader below has set imageLoader, which every page adapter uses.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                addViewOnpager();
            }
        }, 100);

        // Only onPageSelected does work, keeping pageNumber for the grid click handler.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                pageNumber = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Order matters: imageLoader is set up first, init then reloads both lists, and getFrames
        // fills frameFileList.
        initImageLoader();
        init();
        getFrames();

        // Places the pager and the three progress layouts at fixed vertical offsets given through
        // LayoutUtils.getPropHeight. The fetching and download-frame layouts share the same
        // offset.
        LayoutUtils.setXY(pagerViewLayout, 0,
                LayoutUtils.getPropHeight(145));
        LayoutUtils.setXY(downloadThumbProgressLayout, 0,
                LayoutUtils.getPropHeight(620));
        LayoutUtils.setXY(fetchingDataProgressLayout, 0,
                LayoutUtils.getPropHeight(655));
        LayoutUtils.setXY(downloadFrameLayout, 0,
                LayoutUtils.getPropHeight(655));

    }

    /**
     * Lists the names of the files in the frame folder that have frameExtension. It is run again
     * on every tap, so frames downloaded since the last tap are found.
     */
    public void getFrames() {
        frameFileList = GetDirectoryList.getFileList(
                GetDirectoryList.getDirectory(activity, MAIN_F + frameFolder),
                frameExtension);
    }

    /**
     * The old task reference is dropped without being cancelled. The new task runs on the thread
     * pool through startAsyncTaskInParallel.
     */
    public void getThumbs(String thumbUrl) {
        if (getThumbUrls != null) {
            getThumbUrls = null;
        }
        // DownloadThumb reads frameUrlList by the index of the new queue, so a new fetch starts it empty.
        frameUrlList.clear();
        getThumbUrls = new GetThumbUrls(this, thumbUrl, MAIN_F, thumbFolder, frameExtension,
                thumbList, frameUrlList, dbHandler);
        startAsyncTaskInParallel(getThumbUrls);

    }

    /**
     * Images are cached on disk, scaled exactly, and decoded as RGB_565, which uses two bytes per
     * pixel against four for ARGB_8888. A weak memory cache lets the garbage collector reclaim
     * bitmaps. The shared ImageLoader singleton is initialised with this setup.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache());

        ImageLoaderConfiguration config = builder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * The handler is bound to the thread that calls init, so the posted reload runs on that
     * thread, not on the new one. The new thread's looper quits once the reload has run, and the
     * thread ends.
     */
    private void init() {
        handler = new Handler();
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                final Looper looper = Looper.myLooper();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        thumbList = GetImages.getImageFromFolder(activity, MAIN_F + thumbFolder,
                                "." + frameExtension);
                        frameList = GetImages.getImageFromFolder(activity, MAIN_F + frameFolder,
                                "." + frameExtension);
                        looper.quit();
                    }
                });
                Looper.loop();
            }
        }.start();

    }

    /**
     * Rereads the thumb folder and rebuilds every page from scratch. With 20 thumbnails,
     * loopCounter is 2, so two full pages hold indices 0–8 and 9–17. restImg is then 2, which
     * gives a third page with 18–19. With no thumbnails, no pages are built.
     */
    public void addViewOnpager() {
        thumbList = GetImages.getImageFromFolder(activity, MAIN_F + thumbFolder, "." + frameExtension);
        Debug.showLogWithCustomTag(TAG, "thumbListsize-->", thumbList.size());
        ArrayList<CustomGallery> subList;
        pageViewList.clear();
        layoutInflator = (LayoutInflater) activity
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        int counter = 0;
        // nine thumbnails per page
        int imagesPerPage = 9;
        int loopCounter = thumbList.size() / imagesPerPage;
        // counter runs on through thumbList across both loops, so the last page starts where the
        // full pages ended.
        while (counter < (loopCounter * imagesPerPage)) {
            subList = new ArrayList<CustomGallery>();
            for (int i = 0; i < imagesPerPage; i++) {
                subList.add(thumbList.get(counter));
                counter++;
            }
            GalleryAdapter adapter = new GalleryAdapter(getApplicationContext(), imageLoader);
            adapter.addAll(subList);
            addView(adapter);
        }
        int restImg = thumbList.size() - (loopCounter * imagesPerPage);
        if (restImg > 0) {
            Debug.showLogWithCustomTag(TAG, "rest->", restImg);
            subList = new ArrayList<CustomGallery>();
            for (int i = 0; i < restImg; i++) {
                subList.add(thumbList.get(counter));
                counter++;
            }
            GalleryAdapter adapter = new GalleryAdapter(getApplicationContext(), imageLoader);
            adapter.addAll(subList);
            addView(adapter);
        }
        // The adapter is set again after the notify so the pager rebuilds its pages from the
        // refilled pageViewList.
        pagerAdapter.notifyDataSetChanged();
        pager.setAdapter(pagerAdapter);
    }

    private void addView(GalleryAdapter adapter) {
        View view = layoutInflator.inflate(R.layout.custom_pager_view,
                null);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Debug.showLogWithCustomTag(TAG, "in click");
                // Turns the position on the page into an index in thumbList. For example, the
                // third cell (position 2) on the second page (pageNumber 1) gives 2 + 1 * 9 = 11.
                // This depends on pages holding nine items, the same as imagesPerPage.
                int val = position + pageNumber * 9;
                File f = new File(thumbList.get(val).sdcardPath);
                // The thumbnail is decoded at a small sampled size only to check that it can be
                // read. The bitmap is not kept.
                Bitmap bmp = BitmapUtils.decodeSampledBitmapFromFile(thumbList.get(val).sdcardPath,
                        50, 50);
                if (f.exists() && bmp != null) {
                    Debug.showLogWithCustomTag(TAG, "in frame thumb exists");
                    getFrames();
                    if (frameFileList != null) {
                        Debug.showLogWithCustomTag(TAG, "in frame lsit not null");
                        if (frameFileList.length > 0) {
                            Debug.showLogWithCustomTag(TAG, "in frame list size > 0");
                            // A frame counts as downloaded when the frame folder has a file with
                            // the thumbnail's exact name. The name without its extension becomes
                            // the frameId that SaveImage.getFilePath turns into a path in the
                            // frame folder.
                            if (Arrays.asList(frameFileList).contains(f.getName())) {
                                String frameId = f.getName().substring(0,
                                        f.getName().lastIndexOf("."));
                                String framePath = SaveImage.getFilePath(activity, frameId, frameExtension, MAIN_F
                                        + frameFolder);
                                startFrameAct(framePath);
                            } else {
                                Debug.showLogWithCustomTag(TAG, "in not contain");
                                // A null list, an empty list and a missing name all lead to
                                // downloadFrame.
                                downloadFrame(val, f);
                            }
                        } else {
                            Debug.showLogWithCustomTag(TAG, "in else not >0");
                            downloadFrame(val, f);
                        }
                    } else {
                        downloadFrame(val, f);
                    }
                } else {
                    Toast.makeText(activity,
                            "Selected frame is blank, please restart your to clear the cache.",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
        gridView.setAdapter(adapter);
        // Pauses image loading while the grid is scrolled or flung, and resumes it when scrolling
        // stops.
        final PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
        gridView.setOnScrollListener(listener);
        pageViewList.add(view);
        Debug.showLogWithCustomTag(TAG, "pageViewList", pageViewList.size());

    }

    /**
     * The frame path travels under the "frameId" key, which AddFrameActivity reads and passes on
     * to AddFrameFragment.
     */
    public void startFrameAct(String framePath) {

        if (isResume) {
            Intent intent = new Intent(activity, AddFrameActivity.class);
            intent.putExtra("frameId", framePath);
            intent.putExtra("imagePath", imagePath);
            startActivity(intent);
        }
    }

    /**
     * The dialog is offered only when a connection is available; otherwise the user sees a
     * no-internet toast.
     */
    private void downloadFrame(int val, File f) {
        if (ConnectionDetector.isConnectingToInternet(activity)) {
            downloadAlert(this, val, f);

        } else {
            Toast.makeText(activity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * "Download" sits on the negative button and "Cancel" on the positive one, so where each
     * appears follows those button roles. Cancel does nothing.
     */
    public void downloadAlert(final FramesThumbActivity activity, final int val, final File f) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Dialog_MinWidth));

        // Setting Dialog Title
        builder.setTitle(R.string.exit_alert_title);

        // Setting Dialog Message
        builder.setMessage(R.string.download_alert_info_text);

        // On pressing Download button
        builder.setNegativeButton("Download", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Debug.showLogWithCustomTag(TAG, "position", val);
                // The thumbnail file name without its extension is the key used to look up the
                // frame's id and download URL in the database.
                String frameId = f.getName().substring(0, f.getName().lastIndexOf("."));
                FrameDetail fDetail = dbHandler.getSubCategory(frameId);
                String frameName = fDetail.getFrameID();
                String url = fDetail.getUrl();
                Debug.showLogWithCustomTag(TAG, "sub frameid-->", frameName);
                Debug.showLogWithCustomTag(TAG, "sub url-->", url);

                // Any earlier task reference is replaced without being cancelled. The new task
                // runs in parallel with the others.
                if (downloadFrameAsynch != null)
                    downloadFrameAsynch = null;
                downloadFrameAsynch = new DownloadFrameAsynch(activity, url, MAIN_F, frameFolder,
                        frameExtension, frameName);
                startAsyncTaskInParallel(downloadFrameAsynch);
            }
        });

        // On pressing cancel button
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();

    }

    /**
     * Returns 0 when the key has never been stored, which marks the first connected launch.
     */
    private int getHelp(String string) {
        SharedPreferences sp;
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        int c = sp.getInt(string, 0);
        return c;
    }

    /**
     * commit writes the value synchronously before returning.
     */
    public void putHelpPref(String key, int value) {
        SharedPreferences pref;
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, value);
        edit.commit();

    }

    /**
     * From Honeycomb on, the task is sent to the shared thread pool so it is not queued behind
     * other tasks on the default serial executor. Older versions use plain execute.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void startAsyncTaskInParallel(AsyncTask<Void, Void, Void> task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    /**
     * The interstitial is shown only if one has finished loading, and the activity closes either
     * way.
     */
    @Override
    public void onBackPressed() {
        mApplication.showFullpage();
        super.onBackPressed();
    }
}
