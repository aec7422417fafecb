/*
 * Parses one home page tile: scalar fields, three nested objects for position, direction and text,
 * and an optional carousel of banners. The constructor creates the nested objects first so
 * paseJson can fill them in place. Each nested part is passed on as JSON text to its own model's
 * paseJson.
 */
package com.talbezo.karaoke.model.mainpage;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

import java.util.ArrayList;

public class NewHomeModel extends BaseModel {

	public int showType;
	public int id;
	public String sortkey;
	public String name;
	public String image;
	public String toview;
	public PositionModel weizhi;
	public DirectionModel fangxiang;
	public WordsModel wenzi;
	public ArrayList<BannerModel> carousel;

	/**
	 * Creating these here keeps weizhi, fangxiang and wenzi non-null even when their keys are
	 * absent.
	 */
	public NewHomeModel() {
		weizhi = new PositionModel();
		fangxiang = new DirectionModel();
		wenzi = new WordsModel();
	}

	@Override
	public void paseJson(String json) {
		super.paseJson(json);
		JsonAccessorImpl jp = new JsonAccessorImpl(json);

		if (jp.has("showType")) {
			showType = jp.getInt("showType");
		}
		if (jp.has("id")) {
			id = jp.getInt("id");
		}
		if (jp.has("sortkey")) {
			sortkey = jp.getString("sortkey");
		}
		if (jp.has("name")) {
			name = jp.getString("name");
		}
		if (jp.has("toview")) {
			toview = jp.getString("toview");
		}
		if (jp.has("image")) {
			image = jp.getString("image");
		}
		if (jp.has("weizhi")) {
			weizhi.paseJson(jp.getString("weizhi"));
		}
		if (jp.has("fangxiang")) {
			fangxiang.paseJson(jp.getString("fangxiang"));
		}
		if (jp.has("wenzi")) {
			wenzi.paseJson(jp.getString("wenzi"));
		}
		if (jp.has("carousel")) {
			JsonAccessorImpl[] carouselArr = jp.getJsonArray2("carousel");
			// carousel stays null when the array is null or empty, unlike HomePageModel.content,
			// which exists for an empty array.
			if (carouselArr != null && carouselArr.length > 0) {
				carousel = new ArrayList<BannerModel>();

				for (JsonAccessorImpl carousel : carouselArr) {
					BannerModel model = new BannerModel();
					model.paseJson(String.valueOf(carousel));
					this.carousel.add(model);

				}
			}
		}
	}

}
