// Stand-in for RongCloud IM's message body (io.rong.imlib.model.MessageContent).
package io.rong.imlib.model;

public abstract class MessageContent {

    /** The body as the bytes sent over the wire (JSON). */
    public abstract byte[] encode();
}
