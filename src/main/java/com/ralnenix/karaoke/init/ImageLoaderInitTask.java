package com.ralnenix.karaoke.init;

import android.content.Context;
import android.graphics.Bitmap;

import com.a.a.a.a.b.c;
import com.a.a.b.a.d;
import com.a.a.b.a.g;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.ralnenix.karaoke.tv.mainsky.HomeImageCache;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.image.manager.ImageLoaderManager;

import java.io.File;

public class ImageLoaderInitTask implements InitTask {
    @Override
    public void run(Context app) {
        // The manager's own loader is initialised before the configuration below is built and
        // handed to d_2.a().
        ImageLoaderManager.getInstance().getLoader().init(app);

        e_2.a_2 builder = new e_2.a_2(app);
        builder.a(3);
        builder.b(3);
        builder.a();
        builder.a(g.LIFO);
        builder.c(5 * 1024 * 1024);// 5M

        // new File throws NullPointerException if getCacheDir returns null.
        File cacheFile = new File(StoragePaths.getCacheDir());
        HomeImageCache cache = new HomeImageCache(cacheFile, null, new c(), 60L);
        builder.a(cache);
        builder.a(g.LIFO);
        c_2.a_2 configBuilder = new c_2.a_2();
        configBuilder.a(true).b(true).a(Bitmap.Config.RGB_565).c(true).a(d.IN_SAMPLE_INT);
        c_2 config = configBuilder.a();
        builder.a(config);
        e_2 config1 = builder.b();
        d_2.a().a(config1);
    }
}
