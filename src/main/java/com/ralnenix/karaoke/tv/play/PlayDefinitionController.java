/*
 * Tracks the playback definition level and drives a DefinitionDialog for choosing it, reporting
 * each pick through a DefinitionListener. Levels run from 1 to 4, and notifyDefinitionChanged
 * pairs each level with a string resource for the listener. The stored level changes only through
 * setDefinition. A pick in the dialog is reported but not stored here, so until setDefinition is
 * called with the new level, picking that level again is reported again.
 */
package com.ralnenix.karaoke.tv.play;

import android.app.Activity;

import com.ralnenix.karaoke.tv.play.ui.AutoRecordDefinitionDialog;
import com.ralnenix.karaoke.tv.play.ui.DefinitionDialog;
import com.ralnenix.kalaok.lib.R;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class PlayDefinitionController {

    private Activity activity;

    public DefinitionDialog dialog;
    ArrayList<AutoRecordDefinitionDialog.Definition> definitions=new ArrayList<>();
    int definition;
    int maxDefinition;
    DefinitionListener listener;

    public PlayDefinitionController(Activity activity){
        this.activity=activity;
        dialog = new DefinitionDialog(activity);
    }
    /**
     * The raw value is stored, but the dialog highlights only 2, 3 or 4, and any other value
     * selects 2. For example, setDefinition(1) stores 1 and highlights 2.
     */
    public void setDefinition(int definition){
        this.definition=definition;
        if (definition == 4) {
            dialog.selectDefinition(4);
        } else if (definition == 3) {
            dialog.selectDefinition(3);
        } else {
            dialog.selectDefinition(2);
        }
    }

    public void setDefinitionListener(DefinitionListener listener){
        this.listener=listener;
    }
    public void setDialogCancelable(boolean enable){
        if(dialog!=null)
            dialog.setDefinitionLocked(enable);
    }
    /**
     * maxDefinition falls back to 2 even when no option is available, while the list is left empty
     * in that case.
     */
    public void updateDefinitionOptions(boolean hasLow, boolean hasMiddle, boolean hasHigh) {
        // Update dialog with available options
        if (dialog != null) {
            dialog.updateDefinitionState(hasLow, hasMiddle, hasHigh);
        }
        
        // Update internal definitions list
        definitions.clear();
        if (hasLow) definitions.add(new AutoRecordDefinitionDialog.Definition(2, "标清"));
        if (hasMiddle) definitions.add(new AutoRecordDefinitionDialog.Definition(2, "高清"));
        if (hasHigh) definitions.add(new AutoRecordDefinitionDialog.Definition(2, "4k"));
        
        // Determine max available definition
        if (hasHigh) maxDefinition = 4;
        else if (hasMiddle) maxDefinition = 3;
        else maxDefinition = 2;
    }
    /**
     * True for every level except 1 and 2. So 3 and 4 count as high, as does the initial value 0
     * before setDefinition runs.
     */
    public boolean isHighDefinition(){
        return !(definition==2||definition==1);
    }

    public void showDefinitionDialog(){
        // Each call replaces the previous dialog listener. A pick equal to the stored level is
        // ignored, and values outside 1 to 4 fall through the switch, so only a real change
        // reaches notifyDefinitionChanged.
        dialog.setPlayerListener(new DefinitionDialog.OnDefinitionListener() {
            @Override
            public void onDefinitionSelected(int definition) {
                switch (definition){
                    case 1:
                        if (PlayDefinitionController.this.definition != 1){
                            notifyDefinitionChanged(1);
                        }
                        break;
                    case 2:
                        if (PlayDefinitionController.this.definition != 2){
                            notifyDefinitionChanged(2);
                        }
                        break;
                    case 3:
                        if (PlayDefinitionController.this.definition != 3){
                            notifyDefinitionChanged(3);
                        }
                        break;
                    case 4:
                        if (PlayDefinitionController.this.definition != 4){
                            notifyDefinitionChanged(4);
                        }
                        break;
                }
            }
        });
        dialog.show();
    }
    public void notifyDefinitionChanged(int definition){
        // des stays empty for a level outside 1 to 4, and the listener is still called with it.
        String des="";
        switch (definition){
            case 1:
                des= ScreenAdapter.getString(R.string.defintion_1);
                break;
            case 2:
                des= ScreenAdapter.getString(R.string.defintion_2);
                break;
            case 3:
                des= ScreenAdapter.getString(R.string.defintion_3);
                break;
            case 4:
                des= ScreenAdapter.getString(R.string.defintion_4);
                break;
        }
        if(listener!=null){
            listener.onDefinitionChanged(definition,des,dialog);
        }
    }
    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public interface DefinitionListener{
        void onDefinitionChanged(int definition,String text, DefinitionDialog dialog);
    }



}
