/*
 * Hosts the frame-editing screens in a single container, one fragment at a time. onCreate reads
 * "frameId" and "imagePath" from the starting intent and passes both to an AddFrameFragment as
 * arguments. FramesThumbActivity fills "frameId" with a frame file path. setSaveFrag replaces that
 * fragment with a SaveFragment. changeScreen records whichever fragment it shows, so onBackPressed
 * can pass the back press to that fragment's onBack.
 */
package com.calbetia.pic.funia.frames;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.zalnevan.AddFrameFragment;
import com.zalnevan.SaveFragment;
import com.utils.Debug;
import com.utils.LayoutUtils;

public class AddFrameActivity extends FragmentActivity {
    public Bitmap bmp;

    Fragment currentFragment;
    String TAG = "AddFrameActivity";
    String imagePath;
    public MApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LayoutUtils.setContext(AddFrameActivity.this);
        mApplication = (MApplication) getApplication();
        mApplication.initFullpage(AddFrameActivity.this);

        // frameId and imagePath stay null when there is no intent, and the null values are put
        // into the bundle as they are.
        String frameId = null;
        if (getIntent() != null) {
            frameId = getIntent().getStringExtra("frameId");
            imagePath = getIntent().getStringExtra("imagePath");
        }

        Debug.showLogWithCustomTag(TAG, "imagepath in add frame selectFrameFragment->",
                imagePath);
        Bundle bundle = new Bundle();
        bundle.putString("frameId", frameId);
        bundle.putString("imagePath", imagePath);
        AddFrameFragment addFragment = new AddFrameFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        addFragment.setArguments(bundle);
        changeScreen(addFragment, transaction, "mainFragment");

    }


    /**
     * currentFragment is set before the commit, so a back press after this call reaches the
     * fragment that was just shown. The tag names the fragment inside the fragment manager.
     */
    public void changeScreen(Fragment fragment, FragmentTransaction transaction, String TAG) {
        currentFragment = fragment;
        transaction.replace(R.id.container, currentFragment, TAG).commit();
    }

    public void setSaveFrag() {
        SaveFragment saveFragment = new SaveFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The enter and leave animations are set on this transaction only, so the first
        // AddFrameFragment appears without them.
        transaction.setCustomAnimations(R.anim.animation_enter,
                R.anim.animation_leave);
        changeScreen(saveFragment, transaction, "smooothEditorFragment");
    }

    /**
     * super is never called, so the activity does not close on its own; the current fragment's
     * onBack decides what happens.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof AddFrameFragment) {
            AddFrameFragment addFrameFragment = (AddFrameFragment) currentFragment;
            addFrameFragment.onBack();

        } else {
            SaveFragment saveFragment = (SaveFragment) currentFragment;
            saveFragment.onBack();
        }
    }

}
