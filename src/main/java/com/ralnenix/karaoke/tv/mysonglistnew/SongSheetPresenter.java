/*
 * Manages the song sheets under a tab for a view implementing SongSheetView. It loads them in
 * pages of 40 and creates, renames and deletes them through the song sheet API obtained from
 * BusinessModuleFactory. Loaded sheets collect in a shared list whose size, together with
 * loadMode, decides whether a reply replaces or extends what the view shows. Each request does
 * nothing when the API or the context is null. Outcomes go back to the view through its callbacks,
 * and server messages are shown as toasts.
 */
package com.ralnenix.karaoke.tv.mysonglistnew;

import android.content.Context;
import android.text.TextUtils;

import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.songsheetsnew.SongSheetNewApi;
import com.talbezo.karaoke.business.songsheetsnew.impls.CreateContentMenuParam;
import com.talbezo.karaoke.business.songsheetsnew.impls.DeleteContentMenuParam;
import com.talbezo.karaoke.business.songsheetsnew.impls.GetContentMenusParam;
import com.talbezo.karaoke.business.songsheetsnew.impls.GetContentMenusResponse;
import com.talbezo.karaoke.business.songsheetsnew.impls.GetTabParam;
import com.talbezo.karaoke.business.songsheetsnew.impls.GetTabResponse;
import com.talbezo.karaoke.business.songsheetsnew.impls.UpdateMenuNameParam;
import com.talbezo.karaoke.model.songsheetnenw.ContentMenusModel;
import com.talbezo.karaoke.model.songsheetnenw.SongSheetTabModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

public class SongSheetPresenter extends BasePresenter {
    private SongSheetView view;
    /**
     * Either load, which replaces the list and the view's sheets, or load-more, which appends. It
     * is set before each request and read when that request's reply arrives.
     */
    String loadMode = "load";
    /**
     * Only loadTab reads this, because loadSheets takes its tab id as an argument.
     */
    private int tabId;
    /**
     * Holds every sheet received since the last replacing load.
     */
    ArrayList<ContentMenusModel> sheets = new ArrayList<>();
    private Context context;
    private SongSheetNewApi songSheetModel;

    public SongSheetPresenter(Context context) {
        this.context = context;
        songSheetModel = BusinessModuleFactory.getInstance().getSongSheetModule();
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {

    }

    /**
     * Any success callback, whatever its result code, tells the view the sheet was deleted.
     * Failures toast the message.
     */
    public void deleteSheet(int sheetId) {
        if (songSheetModel == null || context == null) {
            return;
        }

        songSheetModel.deleteContentMenu(new DeleteContentMenuParam(sheetId), new ResultCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons data) {
                if (view != null) {
                    view.onSheetDeleted();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                ToastHelper.showAppMessage(context, message);
            }
        });
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    /**
     * loadMode is a field, so a second call made before the first reply arrives also decides how
     * that first reply is applied.
     */
    public void loadSheets(int tabId, int offset) {
        if (view != null) {
            view.showLoading9();
        }

        if (songSheetModel == null || context == null) {
            return;
        }

        // a full multiple of the page size means the next request is a further page
        if (offset == 0) {
            loadMode = "load";
        } else if (sheets.size() >= 40 && sheets.size() % 40 == 0) {
            // An offset of zero always replaces. Otherwise, holding 80 sheets
            // switches to appending, while holding 55 leaves the mode unchanged.
            loadMode = "load-more";
        }
        // Always requests a page of 40 sheets starting at offset.
        songSheetModel.getContentMenus(new GetContentMenusParam(tabId, offset, 40), new ResultCallback<GetContentMenusResponse>() {

            @Override
            public void onSuccess(GetContentMenusResponse response) {
                // A result other than 1 changes no sheets, and the view shows the error. Without a view,
                // the received sheets are not stored either.
                if (response.result == 1) {
                    if (view != null) {
                        view.hideLoading9();
                        if (loadMode.equals("load")) {
                            sheets.clear();
                            sheets.addAll(response.tabs);
                            view.showSheets(response.tabs);
                        } else if (loadMode.equals("load-more")) {
                            sheets.addAll(response.tabs);
                            view.appendSheets(response.tabs);
                        }
                    }
                } else if (view != null) {
                    view.showLoadError();
                    view.hideLoading9();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (view != null) {
                    view.showLoadError();
                    view.hideLoading9();
                }

                // Empty or null messages produce no toast.
                if (!TextUtils.isEmpty(message)) {
                    ToastHelper.showAppMessage(context, message);
                }
            }
        });
    }

    /**
     * Only result 1 counts: it toasts any server text and calls onSheetCreated. Other results are
     * silent.
     */
    public void createSheet(int type, String sheetName) {
        if (songSheetModel == null || context == null) {
            return;
        }

        CreateContentMenuParam param = new CreateContentMenuParam(sheetName, type);
        songSheetModel.createContentMenu(param, new ResultCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons data) {
                if (data.result == 1) {
                    if (data.text != null) {
                        ToastHelper.showAppMessage(context, data.text);
                    }

                    if (view != null) {
                        view.onSheetCreated();
                    }
                }

            }

            @Override
            public void onFailure(String code, String message) {
                if (message != null) {
                    ToastHelper.showAppMessage(context, message);
                }
            }
        });
    }

    /**
     * Sends the new name together with the tab id. Success notifies the view without checking the
     * result, and failure toasts the message.
     */
    public void renameSheet(int sheetId, String sheetName, int tabId) {
        if (songSheetModel == null || context == null) {
            return;
        }

        songSheetModel.updateMenuName(new UpdateMenuNameParam(sheetId, sheetName, tabId), new ResultCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons data) {
                if (view != null) {
                    view.onSheetRenamed();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                ToastHelper.showAppMessage(context, message);
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    public void setView(SongSheetView view) {
        this.view = view;
    }

    /**
     * Fetches the tab set by setTabId, so setTabId must run first. A null reply is ignored, and
     * result 1 passes the tabs to the view, which must be set by then.
     */
    public void loadTab() {
        if (songSheetModel == null || context == null) {
            return;
        }

        songSheetModel.getTab(new GetTabParam(tabId), new ResultCallback<GetTabResponse>() {
            @Override
            public void onSuccess(GetTabResponse response) {
                if (response == null) {
                    return;
                }

                if (response.result == 1) {
                    view.showTab(response.tab);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (message != null) {
                    ToastHelper.showAppMessage(context, message);
                }
            }
        });
    }

    /**
     * Callbacks for the sheet list screen. showLoading9 and hideLoading9 bracket sheet loads.
     */
    public interface SongSheetView {
        void showSheets(ArrayList<ContentMenusModel> sheets);

        void appendSheets(ArrayList<ContentMenusModel> tabs);

        void showLoadError();

        void showLoading9();

        void hideLoading9();

        void showTab(ArrayList<SongSheetTabModel> tab);

        void onSheetRenamed();

        void onSheetDeleted();

        void onSheetCreated();
    }
}
