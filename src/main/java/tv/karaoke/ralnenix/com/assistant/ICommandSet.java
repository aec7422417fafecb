/*
 * Maps a command type name to the class used for it.
 */
package tv.karaoke.ralnenix.com.assistant;

import com.talbezo.karaoke.app.IProguard;

public interface ICommandSet extends IProguard {
    Class getClazzByType(String type);
}
