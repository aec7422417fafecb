/*
 * Builds a read-only page of version details. It shows the app's own version name, the version
 * name of one named installed package, an always-empty ROM version and the device id, plus a
 * latest-version line. Everything is computed once in initContent; nothing is refreshed or acted
 * on later.
 */
package com.ralnenix.karaoke.tv.setting;

import android.content.pm.PackageInfo;
import android.view.Gravity;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.core.CoreModuleFactory;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.api.AppInfo;

import java.util.List;

public class SystemUpdateFragment extends BaseFragment {

    private TextWidget systemVersionText;
    private TextWidget  softwareVersionText;
    private TextWidget romVersionText;
    private TextWidget idText;
    private RelativeView updateInfoGroup;

    /**
     * Scans the installed packages and returns the versionName of the first one whose name
     * matches. If that package is absent it returns the empty string, so the row shows its label
     * alone.
     */
    public String getSystemVersion() {
        String ret = "";
        List<PackageInfo> packages = KaraokeApplication.getAppContext2().getPackageManager()
                .getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo pkg = packages.get(i);
            if ("com.csw.tianlai_ui".equals(pkg.packageName)) {
                ret = pkg.versionName;
                break;
            }
        }
        return ret;
    }

    /**
     * Always empty, so the ROM row shows only its label.
     */
    public String getRomVersion() {
        return "";
    }



    /**
     * The heading icon is hidden but still gets an id, because tipText is positioned relative to
     * it. The four detail rows sit in updateInfoGroup at y 500, 600, 700 and 800, each 90 high,
     * with text colour 0x55ffffff: white with alpha 0x55, so it is partly transparent.
     */
    private void addVersionRows() {
        final ImageWidget headIcon = new ImageWidget(getActivity());
        headIcon.setId(UiUtils.nextRequestCode());
        headIcon.setBackgroundResource2(R.drawable.setting_system_update);
        headIcon.setBounds(26, 20, 44, 44);
        headIcon.setVisibleOrGone(false);
        rootPage.attachTo(headIcon);

        updateInfoGroup = new RelativeView(getActivity());



        updateInfoGroup.setBounds(0, 90, -1, -1);
        rootPage.addChildWithWidth(updateInfoGroup,12);

        softwareVersionText = new TextWidget(getActivity());
        softwareVersionText.setBounds(0, 500, -1, 90);
        softwareVersionText.setGravityTextSizeAndColor(Gravity.CENTER,36,0x55ffffff);
        softwareVersionText.setText2(getResources().getString(R.string.update_softversion)+ AppInfo.versionName);
        softwareVersionText.setRotation(14);
        updateInfoGroup.attachTo(softwareVersionText);



        systemVersionText = new TextWidget(getActivity());
        systemVersionText.setBounds(0, 600, -1, 90);
        systemVersionText.setGravityTextSizeAndColor(Gravity.CENTER,36,0x55ffffff);
        systemVersionText.setText2(getResources().getString(R.string.update_systemversion) + getSystemVersion());
        systemVersionText.setRotation(14);
        updateInfoGroup.attachTo(systemVersionText);



        romVersionText = new TextWidget(getActivity());
        romVersionText.setBounds(0, 700, -1, 90);
        romVersionText.setGravityTextSizeAndColor(Gravity.CENTER,36,0x55ffffff);
        romVersionText.setText2(getResources().getString(R.string.update_romversion)+ getRomVersion());
        romVersionText.setRotation(14);
        updateInfoGroup.attachTo(romVersionText);

        idText = new TextWidget(getActivity());
        idText.setBounds(0, 800, -1, 90);
        idText.setGravityTextSizeAndColor(Gravity.CENTER,36,0x55ffffff);
        // The device id is read from CoreModuleFactory's resource provider once, when the row is
        // built.
        idText.setText2(getResources().getString(R.string.update_id)+  CoreModuleFactory.getInstance().getResourceProvider().getDeviceId());
        idText.setRotation(14);
        updateInfoGroup.attachTo(idText);

        tipText = new TextWidget(getActivity());
        tipText.setBounds(20, 0, 200, 90);
        tipText.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL,36,-1);
        tipText.setText2(getString(R.string.setting_system_upgrade));
        rootPage.addChildWithBounds(tipText,  -1, 1,headIcon.getId());

    }


    /**
     * Attached directly to rootPage at y 400 rather than inside updateInfoGroup, in opaque white
     * at size 48.
     */
    private void addLatestVersionRow() {
        TextWidget latestVersionText = new TextWidget(getActivity());
        latestVersionText.setBounds(0, 400, -2, -2);
        latestVersionText.setTextColor2(0xffffffff);
        latestVersionText.setTextSize2(48);
        latestVersionText.setText2(getActivity().getString(R.string.setting_latest_version));
        latestVersionText.setRotation(14);

        rootPage.attachTo(latestVersionText);
    }

    /**
     * Version rows first, then the latest-version line; both only attach widgets.
     */
    public void initContent() {
        super.initContent();

        addVersionRows();
        addLatestVersionRow();

    }

}
