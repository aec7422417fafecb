/*
 * Counts launcher clicks locally and uploads them in batches. recordClick stores one record with a
 * count of 1 for each click through LocalDao. uploadRecorded loads everything stored and sends it
 * through the maidian module. On success, the stored counts are reduced by what was sent and only
 * positive remainders are written back. getInstance creates the one instance on its first call.
 */
package com.ralnenix.karaoke.tv.stats;

import com.ralnenix.karaoke.cache.LocalDao;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.maidian.impls.UploadLauncherClickNumParams;
import com.talbezo.karaoke.model.upload.UpLoadLancherClickNumModel;

import java.util.ArrayList;
import java.util.Objects;

public class ClickStatUploader {

    private static ClickStatUploader instance = null;

    private ClickStatUploader() {
    }

    public static ClickStatUploader getInstance() {
        if (instance == null)
            instance = new ClickStatUploader();
        return instance;
    }

    /**
     * models is the exact list that was sent, kept so the success callback can subtract its
     * counts.
     */
    private void sendClicks(final LocalDao localDao, final ArrayList<UpLoadLancherClickNumModel> models) {
        ServiceLocator.getMaidianModule().uploadLauncherClickNum(new UploadLauncherClickNumParams(models), new ResultCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons result) {
                // Only the sent counts are cleared, and only on success. Clicks recorded while the
                // upload was in flight stay stored. On failure everything stays stored, so the
                // next upload call sends it again.
                ArrayList<UpLoadLancherClickNumModel> remaining = localDao.loadLauncherNums();
                localDao.clearLauncherNums();
                // Each remaining record is matched to the first sent record with the same type and
                // id. For example, with 8 stored now and 5 sent, 3 is saved again, and records
                // that were not sent keep their full count.
                for (UpLoadLancherClickNumModel model : remaining) {
                    for (UpLoadLancherClickNumModel sent : models) {
                        if (Objects.equals(model.type, sent.type) && Objects.equals(model.id, sent.id)) {
                            model.number -= sent.number;
                            break;
                        }
                    }
                    // Zero or negative results are dropped, and they stay dropped because the
                    // store was cleared above.
                    if (model.number > 0) {
                        // loadLauncherNums reads a stored id equal to the type as 0.
                        if (model.id == 0)
                            model.id = model.type;
                        localDao.saveLauncherNum(model);
                    }
                }
            }

            @Override
            public void onFailure(String desc, String error) {
            }
        });
    }

    public void uploadRecorded(LocalDao localDao) {
        // Whatever is stored is sent as loaded, even when the list is empty.
        ArrayList<UpLoadLancherClickNumModel> models = localDao.loadLauncherNums();
        sendClicks(localDao, models);
    }

    public void recordClick(LocalDao localDao, int type, int id, String content) {
        UpLoadLancherClickNumModel model = new UpLoadLancherClickNumModel();
        // Each click is stored as a separate record with number 1, tagged with its type, id and
        // content.
        model.number = 1;
        model.type = type;
        model.content = content;
        model.id = id;
        localDao.saveLauncherNum(model);
    }

}
