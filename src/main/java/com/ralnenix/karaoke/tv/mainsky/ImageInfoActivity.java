/*
 * Shows one image whose URL comes from the launching intent's "imageUrl" extra, loaded
 * asynchronously by Universal Image Loader into the layout's ImageView. setContentView runs before
 * loadImage so the view lookup finds it, and a missing or empty extra leaves the view unset.
 */
package com.ralnenix.karaoke.tv.mainsky;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;

public class ImageInfoActivity extends BaseXmlActivity {
    private void loadImage(){
        String url = getIntent().getStringExtra("imageUrl");
        if (!TextUtils.isEmpty(url)){
            ImageView imageView = (ImageView) findViewById(R.id.imageinfo_image);
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageinfo);

        loadImage();
    }
}
