/*
 * Paging parameters for square dance requests: a start offset and a length, an optional id and
 * type id, and the inherited common string.
 */
package com.talbezo.karaoke.business.squaredance.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SquareParamas extends TLBaseParamas {
	
	int start;
	int length;
	int typeId;
	
	int id;
	
	/**
	 * Leaves typeId at 0.
	 */
	public SquareParamas(int start, int length ,int id , String common) {
		
		this.start = start;
		this.length = length;
		
		this.id = id;
		this.common = common;

	}
	
	public SquareParamas(int start, int length , int id , int typeId , String common) {
		
		this.start = start;
		this.length = length;
		this.typeId = typeId;
		this.id = id;
		this.common = common;

	}
	
	
	/**
	 * Leaves both id and typeId at 0.
	 */
	public SquareParamas(int start, int length ,  String common) {
		
		this.start = start;
		this.length = length;
		
		this.common = common;

	}
	
}
