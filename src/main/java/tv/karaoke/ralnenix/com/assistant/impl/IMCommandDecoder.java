/*
 * Turns a JSON text message into a command object: it reads the top-level "type" field, asks the
 * command set for the matching class and lets Gson parse the whole text into that class. Empty
 * text, a missing command set or any exception while parsing yields null, and the exception's
 * stack trace is printed.
 */
package tv.karaoke.ralnenix.com.assistant.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import tv.karaoke.ralnenix.com.assistant.BaseCommand;
import tv.karaoke.ralnenix.com.assistant.ICommandDecoder;
import tv.karaoke.ralnenix.com.assistant.ICommandSet;

public class IMCommandDecoder implements ICommandDecoder {
    Gson gson = new GsonBuilder().serializeNulls().create();
    ICommandSet commandSet;

    @Override
    public BaseCommand decoder(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        if (commandSet == null) {
            return null;
        }

        BaseCommand message = null;

        try {
            JSONObject jsonObject = new JSONObject(text);
            // optString gives an empty string when "type" is absent.
            String type = jsonObject.optString("type");
            message = (BaseCommand) gson.fromJson(text, commandSet.getClazzByType(type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    @Override
    public void setCommandSet(ICommandSet commandSet) {
        this.commandSet = commandSet;
    }
}
