/*
 * Fixed 20-byte packet header for socket messages, made of a command type, user id, total length,
 * version, a reserved short and an extension int. getBaseByte serializes these fields, and parse
 * fills them back from a SocketChannel in the same order.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.model.IBaseHeader;
import com.talbezo.karaoke.json.JsonAccessor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class BaseHeader extends BaseModel implements IBaseHeader {

	protected MessageType cmdType;
	protected int userid;
	//信息包与包头部分数据总和长度
	protected int len = 20;
	//包的内容的版本号
	protected short version;
	//留作扩展
	protected short retain;
	//扩展位置不用时传入0
	protected int expand;
	
	public MessageType getCmdType() {
		return cmdType;
	}

	public void setCmdType(MessageType cmdType) {
		this.cmdType = cmdType;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setVersion(short version) {
		this.version = version;
	}

	public void setRetain(short retain) {
		this.retain = retain;
	}

	public void setExpand(int expand) {
		this.expand = expand;
	}

	/**
	 * The layout is big-endian (the ByteBuffer default): 4+4+4+2+2+4 = 20 bytes. The buffer is
	 * returned unflipped with its position at 20, so a caller must flip it before reading or
	 * writing it out. cmdType must be set, or getCode throws NullPointerException.
	 */
	public ByteBuffer getBaseByte() {
		ByteBuffer bb = ByteBuffer.allocate(20);
		bb.putInt(this.cmdType.getCode());
		bb.putInt(this.userid);
		bb.putInt(this.len);
		bb.putShort(this.version);
		bb.putShort(this.retain);
		bb.putInt(this.expand);
		return bb;
	}

	/**
	 * 从通道读取20字节包头并解析
	 * @param socketChannel
	 */
	public void parse(SocketChannel socketChannel) {
		ByteBuffer bb = ByteBuffer.allocate(20);
		try {
			// Reads until all 20 bytes arrive. If the stream ends first, the get calls throw, the
			// catch swallows it, and only the fields read so far are updated.
			while (bb.hasRemaining()) {
				if (socketChannel.read(bb) < 0) {
					break;
				}
			}
			((Buffer) bb).flip();

			int cmdType = bb.getInt();
			// Only the two leave-word codes are recognized; any other code leaves cmdType at its
			// previous value while the rest of the header is still read.
			if (cmdType == MessageType.RECEIVER_LEAVE_WORD.getCode()) {
				this.cmdType = MessageType.RECEIVER_LEAVE_WORD;
			}
			else if (cmdType == MessageType.SEND_LEAVE_WORD.getCode()) {
				this.cmdType = MessageType.SEND_LEAVE_WORD;
			}
			this.userid = bb.getInt();			
			this.len = bb.getInt();
			this.version = bb.getShort();
			this.retain = bb.getShort();
			this.expand = bb.getInt();
			((Buffer) bb).clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parseJson(JsonAccessor json) {

	}

	@Override
	public void setTag(Object mTag) {

	}

	@Override
	public Object getTag() {
		return null;
	}
}
