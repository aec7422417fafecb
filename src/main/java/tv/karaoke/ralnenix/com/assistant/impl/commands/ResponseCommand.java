/*
 * Base for response commands. Each constructor builds its content through getResponseModel, which
 * subclasses override to choose the model class. The setters then write result, type and value
 * onto that model.
 */
package tv.karaoke.ralnenix.com.assistant.impl.commands;

import tv.karaoke.ralnenix.com.assistant.BaseCommand;
import tv.karaoke.ralnenix.com.assistant.IResponseModel;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.BaseResponseModel;

public class ResponseCommand extends BaseCommand<IResponseModel> {
    protected IResponseModel getResponseModel() {
        return new BaseResponseModel();
    }

    public ResponseCommand() {
        content = getResponseModel();
    }

    /**
     * Copies the request user id from the incoming command onto the new model, so the response
     * carries the requester's id.
     */
    public ResponseCommand(BaseCommand command) {
        content = getResponseModel();
        content.setRequestUserId(command.getRequestUserId());
    }

    public void setResult(int result) {
        content.setResult(result);
    }

    public void setContentType(int type) {
        content.setType(type);
    }

    public void setContentValue(int value) {
        content.setValue(value);
    }

    @Override
    public void setRequestUserId(String requestUserId) {
        // isInstance is false when content is null, so in that case the id is stored on the
        // command's own requestUserId field.
        if (IResponseModel.class.isInstance(content)) {
            content.setRequestUserId(requestUserId);
        } else {
            this.requestUserId = requestUserId;
        }
    }
}
