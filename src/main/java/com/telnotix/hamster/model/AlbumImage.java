package com.telnotix.hamster.model;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Album image. Only img_id, url, small and thumb go to and from JSON. path, description, label,
 * title, bitmap and checked are local state only. They are null or false after fromJson and are
 * dropped by toJson.
 */
public class AlbumImage {
	private String imgId;
	private String url;
	private String small;
	private String thumb;
	/**图片路径*/
	private String path;
	/**图片描述*/
	private String description;
	/**图片标签*/
	private String label;
	/**图片标题*/
	private String title;
	/**图片Bitmap*/
	private Bitmap bitmap;
	/**图片是否选中*/
	private boolean checked;
	
	
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getImgId() {
		return imgId;
	}

	public String getDescription() {
		return description;
	}

	public String getPath() {
		return path;
	}

	public String getSmall() {
		return small;
	}

	public String getThumb() {
		return thumb;
	}

	public String getLabel() {
		return label;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getUrl() {
		return url;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * The Bitmap is never put into the JSON. After a round trip the image has to be loaded again
	 * from url, small or thumb.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
        json.c("img_id", imgId);
        json.c("url", url);
        json.c("small", small);
        json.c("thumb", thumb);
        return json;
	}
	
	

	public String getTitle() {
		return title;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSmall(String small) {
		this.small = small;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	/**
	 * A null object gives null. Only the four JSON keys are read; every other field keeps its
	 * default.
	 */
	public static AlbumImage fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		AlbumImage img = new AlbumImage();

		img.imgId = json.r("img_id");
        img.url = json.r("url");
        img.small = json.r("small");
        img.thumb = json.r("thumb");
		
        return img;
    }

}
