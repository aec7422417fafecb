/*
 * Displays one image, given by URL in the launching intent, and shows the inherited loading dialog
 * while it loads. start builds that intent with the URL, an "isAdv" flag set to true, and whether
 * Back should lead to the main screen. onCreate finishes at once when the URL is missing or empty.
 * Otherwise it hands the URL to the shared ImageLoader, whose listener shows the loading dialog
 * when loading starts and hides it when loading ends. onBackPressed closes this screen and, if
 * asked, brings TvMainActivity forward.
 */
package com.ralnenix.karaoke.tv.img;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.main.TvMainActivity;

/**
 * 图片Activity
 */
public class ImgActivity extends BaseXmlActivity {
    private ImageView imageView;

    /**
     * @param activity  现在的activity
     * @param img_url   图片地址
     * @param isJumpHome 是否点击返回时转入首页
     */
    public static void start(Activity activity,String img_url,boolean isJumpHome) {
        Intent intent = new Intent(activity,ImgActivity.class);
        intent.putExtra("img_url",img_url);
        intent.putExtra("isAdv",true);
        intent.putExtra("isJumpHome",isJumpHome);
        activity.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first. When "isJumpHome" was true,
        // TvMainActivity is then started with CLEAR_TOP, so an instance already in the task is
        // brought forward with the activities above it closed, rather than a second home screen
        // being stacked. A missing extra counts as false.
        super.onBackPressed();
        if(getIntent()!= null){
            if(getIntent().getBooleanExtra("isJumpHome",false)){
                Intent intent = new Intent(this, TvMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img);
        imageView = (ImageView)findViewById(R.id.img_activity_img);
        // A missing or empty URL closes the screen before anything is requested, so the loader
        // never sees an empty address.
        if (TextUtils.isEmpty(getIntent().getStringExtra("img_url"))) {
            finish();
        } else {
            String img_url = getIntent().getStringExtra("img_url");
            // showLoading only shows the dialog while the activity is in the foreground. The three
            // end callbacks (complete, failed, cancelled) all call hideLoading, so the dialog is
            // dismissed whichever way the load ends.
            ImageLoader.getInstance().displayImage(img_url, imageView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        hideLoading();
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        hideLoading();
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason reason) {
                        hideLoading();
                    }

                    @Override
                    public void onLoadingStarted(String s, View view) {
                        showLoading();
                    }
                });
            }
        }
    }
