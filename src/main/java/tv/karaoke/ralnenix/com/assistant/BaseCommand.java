/*
 * Generic command with a type, a requesting user id and content of type T, serialized to JSON by
 * Gson. Builder fills one instance field by field. ParamBuilder gathers key/value pairs into a map
 * that becomes the content on build. getResponseCommand derives a success response of a given type
 * from a command.
 */
package tv.karaoke.ralnenix.com.assistant;

import com.google.gson.GsonBuilder;
import com.talbezo.karaoke.app.IProguard;

import java.util.HashMap;
import java.util.Map;

import tv.karaoke.ralnenix.com.assistant.impl.commands.ResponseCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.BaseResponseModel;

public class BaseCommand<T> implements IProguard {
    protected String type;
    protected String requestUserId;
    protected T content;

    public String getCommand() {
        // serializeNulls keeps null fields as explicit null keys. toJson(this) uses the runtime
        // class, so subclass fields are included.
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public T getContent() {
        return content;
    }

    public String getRequestUserId() {
        return requestUserId;
    }

    /**
     * The response is built from this command, marked successful and given the passed type.
     */
    public ResponseCommand getResponseCommand(String type) {
        ResponseCommand responseCommand = new ResponseCommand(this);
        responseCommand.setResult(BaseResponseModel.RESILT_SUCCESS);
        responseCommand.setType(type);
        return responseCommand;
    }

    public String getType() {
        return type;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public void setRequestUserId(String requestUserId) {
        this.requestUserId = requestUserId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class Builder<T> implements IProguard {

        /**
         * build returns this same instance every time, so setter calls after build still change a
         * command already handed out.
         */
        private BaseCommand<T> command = new BaseCommand<>();
        
        public BaseCommand build() {
            return command;
        }

        public Builder setContent(T content) {
            command.content = content;
            return this;
        }

        public Builder setType(String type) {
            command.type = type;
            return this;
        }

    }

    public static class ParamBuilder extends Builder<Map<String,Object>> {
        private Map<String,Object> params = new HashMap<>();

        @Override
        public BaseCommand build() {
            // The params map itself becomes the content, so puts after build show up in that
            // command.
            super.setContent(params);
            return super.build();
        }
        
        public ParamBuilder put(String key,Object value) {
            params.put(key,value);
            return this;
        }

        @Override
        public ParamBuilder setContent(Map<String,Object> map) {
            if(map != null) {
                params.putAll(map);
            }
            return this;
        }

        @Override
        public ParamBuilder setType(String type) {
            // The cast holds because Builder.setType returns this, which is a ParamBuilder.
            return (ParamBuilder) super.setType(type);
        }
    }
}
