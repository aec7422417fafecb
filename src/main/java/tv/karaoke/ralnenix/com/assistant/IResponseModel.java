/*
 * Setters a response model exposes for result, requesting user, type and value.
 */
package tv.karaoke.ralnenix.com.assistant;

import com.talbezo.karaoke.app.IProguard;

public interface IResponseModel extends IProguard {
    void setResult(int result);

    void setRequestUserId(String userId);

    void setType(int type);

    void setValue(int value);
}
