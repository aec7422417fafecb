/*
 * Plain model that pairs a type name with a numeric type id.
 */
package com.talbezo.karaoke.business.squaredance.impls;

import com.talbezo.karaoke.model.base.BaseModel;

public class SquareDanceTypeModel extends BaseModel {

	public String typeName;

	public int typeId;

	public SquareDanceTypeModel() {

	}

}
