/*
 * Extends the category model with a String id and adds nothing else.
 */
package com.talbezo.karaoke.model.listen;

import com.talbezo.karaoke.app.IProguard;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

public class MvLibCategoryModelCp extends MvLibCategoryModel implements IProguard {
    public String id;
}
