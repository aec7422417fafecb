/*
 * Frames a JSON message for a socket. getBuffer lays out the shared header, then the receiver id,
 * then the payload length, then the UTF-8 JSON text. parse reads the same layout back from a
 * SocketChannel after the superclass has consumed the header.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.model.IMessageModel;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import org.json.JSONObject;

public class MessageModel extends BaseHeader implements IMessageModel {
    private JSONObject json;
    private int receiveUserid;
    private int jsonlen;


    public ByteBuffer getBuffer() {
        byte[] bytes = new byte[0];
        try {
            bytes = json.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        jsonlen = bytes.length;
        // The 28 extra bytes are the 20 header bytes that parse subtracts, plus 4 for
        // receiveUserid and 4 for jsonlen. A 10-byte JSON gives len 38, and parse then reads 18
        // bytes.
        len = jsonlen + 28;
        ByteBuffer bb = ByteBuffer.allocate(len);
        bb.put(getBaseByte());
        bb.putInt(receiveUserid);
        bb.putInt(jsonlen);
        bb.put(bytes);
        // The buffer is returned without flip, so its position sits after the written data. A
        // caller must flip it before draining it into a channel.
        return bb;
    }

    @Override
    public void parse(SocketChannel channel) {
        super.parse(channel);//首先获取公共头信息
        int size = len - 20;
        if (size > 0) {
            ByteBuffer bb = ByteBuffer.allocate(size);
            try {
                // Loops until size bytes arrive or read returns -1. If the stream ends early, the
                // later getInt or length check throws. That exception is caught here, and json
                // keeps its previous value.
                while (bb.hasRemaining() && channel.read(bb) >= 0) {
                }
                bb.flip();
                receiveUserid = bb.getInt();
                jsonlen = bb.getInt();
                if (jsonlen < 0 || jsonlen > bb.remaining()) {
                    throw new BufferUnderflowException();
                }
                byte[] bytes = new byte[jsonlen];
                bb.get(bytes);
                json = new JSONObject(new String(bytes, "utf-8"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setReceiveUserid(int receiveUserid) {
        this.receiveUserid = receiveUserid;
    }


}
