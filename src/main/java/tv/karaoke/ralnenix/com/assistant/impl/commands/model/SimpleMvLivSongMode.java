/*
 * Copies an MvLibSongModel's id, name and lastime, plus its category's id, name and image, into
 * public fields.
 */
package tv.karaoke.ralnenix.com.assistant.impl.commands.model;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.app.IProguard;

public class SimpleMvLivSongMode implements IProguard {
    public int id;
    public String name;
    public String lastime;
    public CategoryModel category;

    /**
     * Overwrites every field; a null argument throws NullPointerException, and a null
     * getCategory() result throws after id, name, lastime and the new category are already set.
     */
    public void form(MvLibSongModel mvLibSongModel) {
        this.id = mvLibSongModel.getId();
        this.name = mvLibSongModel.getName();
        this.lastime = mvLibSongModel.lastime;
        category = new CategoryModel();
        category.id = mvLibSongModel.getCategory().id;
        category.name = mvLibSongModel.getCategory().name;
        category.image = mvLibSongModel.getCategory().image;

    }

    /**
     * Non-static inner class, so each instance is tied to its enclosing SimpleMvLivSongMode.
     */
    public class CategoryModel implements IProguard {
        public int id;
        public String name;
        public String image;
    }
}
