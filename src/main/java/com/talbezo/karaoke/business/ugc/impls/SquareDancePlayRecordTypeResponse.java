/*
 * Reply carrying a list of square-dance play-record type models beside the base response fields.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.square.SquareDancePlayRecordTypeModel;

import java.util.ArrayList;

public class SquareDancePlayRecordTypeResponse extends BaseHttpRespons {

	public ArrayList<SquareDancePlayRecordTypeModel> list;
}
