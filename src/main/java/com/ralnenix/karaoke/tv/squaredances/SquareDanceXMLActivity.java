/*
 * Runs a TV screen that lists dance categories in a left-hand list and the videos of the chosen
 * category in a grid, all driven by the remote's D-pad. A DanceAlbumLoader2 is given the category
 * adapter and fills the grid through onItemsLoaded, which appends a batch, and onPageLoaded, which
 * replaces the page. ugcList is kept in step with the grid adapter and later turned into the
 * playlist handed to the player. One onKey and one onFocusChange method move focus between the
 * search view, category list, record button and grid, and selectedItemView, the highlighted grid
 * cell, is shared by all of them. Items with price 0 or less play at once; priced items need a
 * logged-in account.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ralnenix.karaoke.impls.util.NetworkStateMonitor;
import com.ralnenix.karaoke.impls.model.CommunitySDlistModel;
import com.ralnenix.karaoke.interfaces.model.ICommunitySDlistModel;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.playrecorder.PlayRecordXMLActivity;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ModelConverter;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.ListPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for several views, so onKey and onFocusChange tell their
 * sources apart by view id or by comparing against the stored view fields.
 */
public class SquareDanceXMLActivity extends BaseXmlActivity implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, UgcListView
{
    // minimum time in ms between two handled DPAD_DOWN presses on the grid
    private static int keyRepeatInterval = 300;
    /**
     * idList, priceList and nameList are parallel lists; collectItemInfo fills index i of each
     * from ugcList.get(i).
     */
    private ArrayList<Integer> priceList;
    private ArrayList<String> nameList;
    private ArrayList<Integer> idList;
    /**
     * Mirrors the grid adapter's items: appendItems adds to both lists and replaceItems resets
     * both. That is why indexOf on this list gives the same index the player receives.
     */
    private ArrayList<CommunityUgcModel> ugcList;

    private TextView searchView;
    private DanceAlbumLoader2 loader;
    private GridAdapter gridAdapter;
    private List<ICommunitySDlistModel> typeList;
    private CategoryAdapter typeAdapter;
    private ImageLoader imageLoader;
    /**
     * Only read in onItemClick, where a null or empty list leaves recordIndex unchanged.
     */
    private ArrayList<CommunityUgcModel> recentUgcList;
    private ListPager<CommunityUgcModel> ugcPager;
    /**
     * Wall-clock time in ms of the last DPAD_DOWN on the grid that got past the keyRepeatInterval
     * check.
     */
    private long lastKeyTime;
    /**
     * The category whose pages are fetched. It starts from the "typeId" intent extra (default 0),
     * changes on a category click, and is reused for "loadMore" requests.
     */
    private int typeId = 0;
    /**
     * Overwritten with the grid selection on every key event from the grid, and restored when
     * DPAD_DOWN moves focus back from the record button.
     */
    private int lastGridPosition = 0;
    private int selectedTypePosition;
    private int clickedIndex;
    private int recordIndex;
    /**
     * Index of the category row painted with the grey "current" background. It starts at 0, so the
     * first row is marked before any click.
     */
    private int lastSelectedType;
    protected int totalCount;
    private GridView gridView;

    /**
     * Dims the previously highlighted container with the transparent-variant drawable, then
     * highlights the new cell's container. On the two listed platform types the new cell is always
     * highlighted. On other platforms it is highlighted only when a previous one existed, so the
     * very first selection there is recorded but not drawn.
     */
    private void highlightItem(View selectedView, int position) {
        if (selectedItemView != null) {
            selectedItemView.setBackgroundResource(R.drawable.home_square_sc_selected_tm);
        }

        View imageContainer = selectedView.findViewById(R.id.iv_item_dance_image_container);
        if (imageContainer != null) {
            if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_haimeidi_haisi3798
                    || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_mstar_ms828_skyworth_U55C)
            {
                imageContainer.setBackgroundResource(R.drawable.home_square_sc_selected);
            } else if (selectedItemView != null) {
                imageContainer.setBackgroundResource(R.drawable.home_square_sc_selected);
            }

            // The container is remembered and tagged with its position even when it was not
            // highlighted, so later focus and key handlers can light it up.
            selectedItemView = imageContainer;
            selectedItemView.setTag(position);
        }
    }
       
    /**
     * Image container of the current grid cell, or null until the grid first reports a selection.
     * Focus handlers switch it to the transparent drawable when focus leaves the grid and back to
     * the highlighted one when focus returns.
     */
    private View selectedItemView;
    private LoadingDialog loadingDialog24;
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onModuleEnd in onPause under the same module number, so the time spent on
		// this screen is reported as one span.
		ModuleStatistics.getInstance().onModuleStart(12);
	}
	@Override
	protected void onPause() {
		super.onPause();
		ModuleStatistics.getInstance().onModuleEnd(12);
	}
	@Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_square_dance_record) {
            // The record page is opened only when a network is available; otherwise a message is
            // shown and nothing else happens.
            if (!ClientParams.isNetworkAvailable(this)) {
                ToastHelper.showAppMessage(this,
                        getResources().getString(R.string.mainpage_no_network));
                return;
            }
            ModuleStatistics.getInstance().onModuleClick(43);
            openRecordPage();
		}
	}
	@Override
	public void onBackPressed() {
		// super finishes the activity first. When launched with the "ralnenix_key" extra, the main
		// activity is also brought up, with the activities above it cleared.
		super.onBackPressed();
		if (getIntent().getStringExtra("ralnenix_key") != null) {
			Intent intent = new Intent(this, TvMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Order matters: initViews finds the views that initData12 attaches adapters to, and
        // bindListeners then wires listeners onto those same views.
        setContentView(R.layout.fragment_square_dance);
		initViews();
		initData12();
		bindListeners();
    }

    private TextView recordButton;
    private ListView typeListView;
	private void initViews()
	{
		gridView = (GridView) findViewById(R.id.gv_square_dance_list);
		// The grid and search view start out unable to take focus, so the first focus lands on the
		// category list. replaceItems turns focus back on once a page arrives, and onKey
		// re-enables the search view on any key.
		gridView.setFocusable(false);
		gridView.setFocusableInTouchMode(false);
		recordButton = (TextView) findViewById(R.id.tv_square_dance_record);
		searchView = (TextView) findViewById(R.id.gcw_search);
		searchView.setFocusable(false);
		searchView.setFocusableInTouchMode(false);
        if (NetworkStateMonitor.getInstance(this).getType() > 3) {
            searchView.setPadding(120, 0, 140, 0);
        }
        typeListView = (ListView) findViewById(R.id.listView_squareDance);
        // Pointing next-focus-left at itself keeps DPAD_LEFT from moving focus off the record
        // button.
        recordButton.setNextFocusLeftId(recordButton.getId());
        recordButton.setOnKeyListener(this);
        gridView.setOnItemSelectedListener(this);
		loadingDialog24 = new LoadingDialog(this);
		// Closing the loading dialog leaves the screen by finishing the activity.
		loadingDialog24.setCloseListener(new LoadingDialog.CloseListener(){
			@Override
			public void onClose() {
				finish();
			}

		});
		
	}
	private void bindListeners() {
        gridView.setOnItemClickListener(this);
        gridView.setOnKeyListener(this);
        recordButton.setOnClickListener(this);
        recordButton.setOnKeyListener(this);
        recordButton.setOnFocusChangeListener(this);
        typeListView.setOnFocusChangeListener(this);
        typeListView.setOnKeyListener(this);
        // Lets the focusable rows built by CategoryAdapter take focus themselves, which their own
        // key, click and focus listeners depend on.
        typeListView.setItemsCanFocus(true);
        typeListView.setNextFocusUpId(R.id.gcw_search);
        searchView.setOnFocusChangeListener(this);
        searchView.setOnKeyListener(this);
    }
	private void initData12() {
		typeId = getIntent().getIntExtra("typeId", 0);
		imageLoader = ImageLoader.getInstance();
		typeAdapter = new CategoryAdapter();
        typeListView.setAdapter(typeAdapter);

		searchView.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			SearchGcwActivity.start(SquareDanceXMLActivity.this);
    		}
    	});
		gridAdapter = new GridAdapter();
		gridView.setAdapter(gridAdapter);
		// The loader receives the category adapter, then is asked for the categories and for the
		// first page of typeId in "load" mode.
		loader = new DanceAlbumLoader2(this, 1, typeAdapter);
		loader.requestAlbums("load");
		loader.loadPage("load", typeId, false);
		ugcList = new ArrayList<CommunityUgcModel>();
		idList = new ArrayList<Integer>();
		priceList = new ArrayList<Integer>();
		nameList = new ArrayList<String>();
		ugcPager = new ListPager<CommunityUgcModel>();
	}
	/**
	 * Clears the three lists first, so repeated clicks rebuild them from the current ugcList
	 * instead of appending duplicates.
	 */
	private void collectItemInfo() {
		idList.clear();
		nameList.clear();
		priceList.clear();
		for (int i = 0; i < ugcList.size(); i++) {
			idList.add(ugcList.get(i).getId());
			priceList.add(ugcList.get(i).price);
			nameList.add(ugcList.get(i).getName());
		}
	}
	/**
	 * Returns the ceiling of position divided by the column count. With 3 columns: position 6
	 * gives 2, position 7 gives 2 plus 1 for the remainder, so 3. onKey compares these counts to
	 * find the last row.
	 */
	public int getRow(int position) {
		int columnCount = gridView.getNumColumns();
		int row = position / columnCount;
		if (position % columnCount > 0) {
			row++;
		}
		return row;
	}
	/**
	 * The whole loaded list becomes the playlist and playback starts at the clicked item. indexOf
	 * matches by equals, so the item must come from ugcList or compare equal to one in it.
	 */
	public void playUgc(CommunityUgcModel ugcItem) {
		ArrayList<VideoModel> items = new ArrayList<VideoModel>();
		for (CommunityUgcModel ugc : ugcList) {
			items.add(ModelConverter.ugcToVideo(ugc));
		}
		int startIndex = ugcList.indexOf(ugcItem);
		SquareDancePlayXMLActivity.startPlay(this, items, startIndex);
	}

	@Override
	public void onItemsLoaded(List<CommunityUgcModel> list) {
		// totalCount holds the size of this batch, not the grid total, and stays -1 when the
		// adapter does not exist yet.
		totalCount = -1;
		if (gridAdapter != null) {
			totalCount = list.size();
			gridAdapter.appendItems(list);
			gridView.requestFocus();
		}
	}

	@Override
	public void onPageLoaded(List<CommunityUgcModel> list, int type) {
		if (gridAdapter != null) {
			gridAdapter.replaceItems(list, type);
		}
	}

	@Override
	public int getOffset() {
		return gridAdapter != null ? gridAdapter.getCount() : 0;
	}

	// state 0: normal, 1: focused, 2: currently selected category
	private void setItemBackground(View view,int state) {
		switch (state) {
		case 0:
			view.setBackgroundColor(Color.parseColor("#00000000"));
			break;
		case 1:
			view.setBackgroundColor(Color.parseColor("#2b6de7"));
			break;
		case 2:
			view.setBackgroundColor(Color.parseColor("#474852"));
			break;
		}
	}

    public class CategoryAdapter extends BaseAdapter {
        /**
         * setItems makes typeList refer to this same list, so click handlers read
         * typeList.get(position) from the rows actually displayed.
         */
        List<ICommunitySDlistModel> items = new ArrayList();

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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are built only while there are categories; with an empty list the given
            // convertView is returned untouched.
            if (items.size() > 0) {
                CommunitySDlistModel item = (CommunitySDlistModel) items.get(position);
                CategoryHolder holder;
                if (convertView == null) {
                    holder = new CategoryHolder();
                    convertView = View.inflate(SquareDanceXMLActivity.this, R.layout.squaredance_type_item,
                            null);
                    me.lxw.dtl.view.ScreenAdapter.adapt(convertView);
                    holder.nameText = (TextView) convertView.findViewById(R.id.squareDance_type_item);
                    convertView.setTag(holder);
                } else {
                    holder = (CategoryHolder) convertView.getTag();
                }

                convertView.setFocusable(true);
                convertView.setClickable(true);
                // Listeners are attached again on every bind. This keeps the captured position
                // right when a recycled view now shows a different row.
                convertView.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // DPAD_RIGHT from a category row sends focus to the grid,
                            // re-highlights the remembered cell and consumes the key.
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                gridView.requestFocus();
                                if (selectedItemView != null) {
                                    selectedItemView.setBackgroundResource(R.drawable.home_square_sc_selected);
                                }
                                return true;
                            }
                        }

                        return false;
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Loads the first page of the clicked category and scrolls the grid to the
                        // top. It takes the search view out of the focus order until replaceItems
                        // restores it, and redraws the list so the grey marker moves.
                        selectedTypePosition = position;
                        typeId = typeList.get(position).getId();
                        loader.loadPage("load", typeList.get(position).getId(), false);
                        gridView.setSelection(0);
                        lastSelectedType = selectedTypePosition;
                        searchView.setFocusable(false);
                        searchView.setFocusableInTouchMode(false);
                        notifyDataSetChanged();
                    }
                });
                convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // A focused row is blue. When focus leaves, the row turns grey if it is
                        // the chosen category, otherwise transparent.
                        if (hasFocus) {
                            setItemBackground(v, 1);
                        } else {
                            if (position == lastSelectedType) {
                                setItemBackground(v, 2);
                            } else {
                                setItemBackground(v, 0);
                            }
                        }

                    }
                });
                // Resetting to transparent first clears whatever state a recycled view carried
                // from the row it showed before.
                setItemBackground(convertView, 0);
                if (position == lastSelectedType) {
                    setItemBackground(convertView, 2);
                }
                holder.nameText.setText(item.getName());
            }
            return convertView;
        }

        /**
         * Replaces the category list wholesale and redraws.
         */
        public void setItems(List<ICommunitySDlistModel> list) {
            items.clear();
            items.addAll(list);
            typeList = items;
            notifyDataSetChanged();


        }

        public class CategoryHolder {
            TextView nameText;
        }
    }

	class GridAdapter extends BaseAdapter {
		List<CommunityUgcModel> items = new ArrayList<CommunityUgcModel>();
		/**
		 * Cell drawn with the highlighted drawable. replaceItems sets it to -1 so no cell of a
		 * fresh page starts highlighted.
		 */
		int selectedPosition;
		
		public void setSelectedPosition(int position){
			selectedPosition=position;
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
			return position;
		}

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
			GridHolder holder;
			if (convertView == null) {
				holder = new GridHolder();
				convertView = View.inflate(SquareDanceXMLActivity.this,
						R.layout.item_square_dance_grid, null);
				me.lxw.dtl.view.ScreenAdapter.adapt(convertView);
				holder.coverView = (ImageView) convertView
						.findViewById(R.id.iv_item_dance_grid_icon);
				holder.freeTag = (TextView) convertView
						.findViewById(R.id.iv_item_dance_free_icon);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.tv_item_dance_grid_name);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.iv_item_dance_image_container);

				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}
            // Both branches set a drawable because recycled cells could still show another
            // position's highlight.
            if (position == selectedPosition) {
                holder.container.setBackgroundResource(R.drawable.home_square_sc_selected);
            } else
                holder.container.setBackgroundResource(R.drawable.home_square_sc_selected_tm);


			CommunityUgcModel ugc = items.get(position);

            // The anonymous listener needs a final reference to this bind's holder.
            final GridHolder holderCopy = holder;
            imageLoader.displayImage(ugc.coverUrl, holder.coverView, new ImageLoadingListener() {

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Shows a placeholder while the cover downloads. The other callbacks are
                    // empty, leaving the view to the image loader.
                    holderCopy.coverView.setImageResource(R.drawable.fan_follow_noload);
                }
            });

			holder.titleText.setText(ugc.getName());
			// A price of exactly 0 shows the free tag, while onItemClick plays anything priced 0
			// or less without a login.
			if (ugc.price == 0) {
				holder.freeTag.setVisibility(View.VISIBLE);
			} else {
				holder.freeTag.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Keeps ugcList in step with the grid so playlist indexes match grid positions.
		 */
		public void appendItems(List<CommunityUgcModel> List) {
			items.addAll(List);
			ugcList.addAll(List);
			notifyDataSetChanged();

		}

        public void replaceItems(List<CommunityUgcModel> List, int type) {
            items.clear();
            items.addAll(List);
            ugcList.clear();
            ugcList.addAll(List);
            // -1 matches no position, so every cell of the new page draws unhighlighted.
            selectedPosition = -1;
            notifyDataSetChanged();

            // move focus back to the category list once the new page is laid out
            MainThreadPoster.postDelayed(new Runnable() {
                public void run() {
                    typeListView.requestFocus();
                    searchView.setFocusable(true);
                    searchView.setFocusableInTouchMode(true);
                    gridView.setFocusable(true);
                    gridView.setFocusableInTouchMode(true);
                }
            }, 100);

        }

    }

	class GridHolder {
		ImageView coverView;
		TextView titleText;
		TextView freeTag;
        RelativeLayout container;
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
			CommunityUgcModel ugc = (CommunityUgcModel) gridAdapter.getItem(position);
			// clickedIndex is the item's index in ugcList, the same index playUgc starts from.
			clickedIndex = ugcList.indexOf(ugc);
			collectItemInfo();
			if (recentUgcList != null && !recentUgcList.isEmpty()) {
				recordIndex=ugcList.indexOf(recentUgcList.get(0));
			}
			// Free items play immediately. For priced items a logged-out user is sent to
			// LoginActivity for a result with request code 0, and this method plays nothing in
			// that case.
			if (ugc.price<= 0) {
				playUgc(ugc);
			}else{
                if (!KaraokeSdk.getInstance().getAccountManager().getAccount().isLoggedIn()) {
                    LoginActivity.launchForResult(this, true, 0);
                }else {
                playUgc((CommunityUgcModel) gridAdapter.getItem(position));
                }
			}	
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Storing the position makes later rebinds draw the same cell as highlighted.
		gridAdapter.setSelectedPosition(position);
		highlightItem(gridView.getSelectedView(), position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// With no selection, only the stored cell is dimmed; the reference is kept so focus
		// handlers can restore it.
		if (selectedItemView != null) {
			selectedItemView.setBackgroundResource(R.drawable.home_square_sc_selected_tm);
		}
	}

	@Override
	public void onRetryConnect() {
	}

	@Override
	public void onNetworkStatus(boolean isConnected, boolean isSDcardOK) {
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
        // When the record button, category list or search view gains focus, the grid highlight is
        // dimmed so only one element looks active. On the "TV_haimeidi_haisi3798" device code the
        // dimming for the record button is posted 100 ms later.
        if (view == recordButton && selectedItemView != null) {
            if (hasFocus) {
                if (AppConfig.deviceCode.equals("TV_haimeidi_haisi3798")) {
                    MainThreadPoster.postDelayed(new Runnable() {
                        public void run() {
                            if (selectedItemView != null) {
                                selectedItemView.setBackgroundResource(R.drawable.home_square_sc_selected_tm);
                            }
                        }
                    }, 100);
                } else {
                    if (selectedItemView != null) {
                        selectedItemView.setBackgroundResource(R.drawable.home_square_sc_selected_tm);
                    }
                }
            }
        }
        else if (view == typeListView) {
            if (hasFocus && selectedItemView != null) {
                selectedItemView.setBackgroundResource(R.drawable.home_square_sc_selected_tm);
            }
        }
        else if (view == searchView) {
            if (hasFocus) {
                // The search view marks its own focus with the same blue the category rows use,
                // and goes transparent when focus leaves.
                searchView.setBackgroundColor(Color.parseColor("#2b6de7"));
                if (selectedItemView != null) {
                    selectedItemView.setBackgroundResource(R.drawable.home_square_sc_selected_tm);
                }
            } else {
                searchView.setBackgroundColor(Color.parseColor("#00000000"));
            }

        }
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Any key reaching this listener makes the search view focusable again, undoing the lock
        // set at start and on category clicks.
        searchView.setFocusable(true);
        searchView.setFocusableInTouchMode(true);
        if (view.getId() == R.id.gv_square_dance_list) {
            lastGridPosition = gridView.getSelectedItemPosition();
            int position = gridView.getSelectedItemPosition();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    long now = System.currentTimeMillis();
                    // DPAD_DOWN presses within 300 ms of the last handled one are consumed, so
                    // holding the key does not skip rows or spam loads.
                    if (now - lastKeyTime < keyRepeatInterval) {
                        return true;
                    }
                    lastKeyTime = System.currentTimeMillis();
                    // With 3 columns and 10 items, getRow(10) is 4. From position 9, getRow(10) is
                    // 4, so a throttled "no more data" toast is shown and the key consumed. When
                    // offline, a disconnection toast is shown instead and the key is not consumed.
                    if (getRow(position + 1) >= getRow(gridAdapter.getCount())) {
                        if (ClientParams.isNetworkConnected(this)) {
                            ToastHelper.showToastThrottled(KaraokeApplication.getAppContext2(),
                                    R.string.program_no_more_data, 3000L);
                            return true;
                        } else {
                            ToastHelper.showResToast(this, R.string.uitext_network_disconnection);
                        }
                    } else {
                        // load the next page when moving into the last row
                        position += 1;
                        // From position 6 the next position is 7. getRow(7) is 3, which is at
                        // least getRow(10) - 1, so the next page is requested in "loadMore" mode
                        // for the current typeId.
                        if (getRow(position) >= getRow(gridAdapter.getCount()) - 1) {
                            loader.loadPage("loadMore", typeId, false);
                        }
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Positions divisible by 3 count as the left column. DPAD_LEFT there moves
                    // focus to the category list, and the key is not consumed.
                    if (position % 3 == 0) {
                        typeListView.requestFocus();
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    position += 1;
                    // DPAD_RIGHT on the very last item is consumed, so focus cannot leave the grid
                    // to the right.
                    if (getRow(position) >= getRow(gridAdapter.getCount()) && lastGridPosition == gridAdapter.getCount() - 1) {
                        return true;
                    }
                }
            }
        } else if (view.getId() == R.id.tv_square_dance_record) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // DPAD_DOWN from the record button is always consumed. It reaches the grid only
                // once a cell has been highlighted.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (selectedItemView != null) {
                        gridView.requestFocus();
                        selectedItemView.setBackgroundResource(R.drawable.home_square_sc_selected);
                    }
                    return true;
                }
            }
        } else if (view.getId() == R.id.listView_squareDance) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    gridView.requestFocus();
                }
            }
        } else if (view.getId() == R.id.gcw_search) {
            // The search view sends DPAD_RIGHT to the highlighted grid cell and swallows DPAD_UP,
            // so focus cannot leave upward.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (selectedItemView != null) {
                        gridView.requestFocus();
                        selectedItemView.setBackgroundResource(R.drawable.home_square_sc_selected);
                    }
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                }
            }
        }

        // Runs after the per-view branches whenever the record button holds focus. DPAD_DOWN
        // returns to the grid at lastGridPosition, and DPAD_LEFT is swallowed.
        if (recordButton.hasFocus()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    gridView.requestFocus();
                    gridView.setSelection(lastGridPosition);
                    selectedItemView.setBackgroundResource(R.drawable.home_square_sc_selected);
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                }
            }
        }

		return false;
	}

	@Override
	public void showLoading() {
		if(loadingDialog24!=null){
			loadingDialog24.show();
		}else{
			loadingDialog24 = new LoadingDialog(this);
			loadingDialog24.show();
		}
		
	}

	@Override
	public void hideLoading() {
		// Any exception from dismissing is printed and ignored, so hiding never throws to the
		// caller.
		try {
			if (loadingDialog24 != null && loadingDialog24.isShowing()) {
				loadingDialog24.dismiss();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		
	}

    public void openRecordPage() {
        // Opens the play-record screen; the network check for this is done by onClick before it
        // calls here.
        startActivity(new Intent(this, PlayRecordXMLActivity.class));

    }

}
