/*
 * Concrete search screen that fetches from the network through NetSearchDataSource. launch passes
 * a title in the "effectName" extra, and the title falls back to a string resource when the extra
 * is missing. onCreate swaps the keyboard hint only after the base onCreate, since the keyboard
 * exists only then. While ConfigFlags.testMode is set, onResume clears it and closes the screen.
 */
package com.ralnenix.karaoke.tv.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import com.ralnenix.karaoke.ConfigFlags;
import com.ralnenix.karaoke.tv.ui.widget.SearchKeyboardView2;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.kalaok.lib.R;

public class PinYinDianGeActivity extends AbsSearchActivity implements
        SearchDataSource.SearchView, SearchKeyboardView2.TextChangeListener {

    /**
     * The application context is used for the Intent; ActivityUtils performs the actual start.
     */
    public static void launch(Context context, String pinyin) {
        Intent intent = new Intent(context.getApplicationContext(), PinYinDianGeActivity.class);
        intent.putExtra("effectName", pinyin);
        ActivityUtils.startActivity(context, intent);
    }

    @Override
    protected SearchDataSource createDataSource() {
        return new NetSearchDataSource(this);
    }

    @Override
    protected String getSearchTitle() {
        String pinyin = getIntent().getStringExtra("effectName");
        if (pinyin == null) pinyin = getString(R.string.pinyin_title);
        return pinyin;
    }

    @Override
    protected SpannableStringBuilder getHotRecommendText() {
        return new SpannableStringBuilder(getResources().getString(R.string.pinyin_hotrecommend));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyboard.setText(getString(R.string.search_song_hint_tip));
    }

    @Override
    protected void onResume() {
        if (ConfigFlags.testMode) {
            // The flag is reset before finishing, so only one resume is closed by it.
            ConfigFlags.testMode = false;
            this.finish();
        }
        super.onResume();
    }

}
