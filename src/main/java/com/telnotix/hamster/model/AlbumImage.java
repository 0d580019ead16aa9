/*
 * Holds one album image: an id and three URLs that pass through JSON in fromJson and toJson, plus
 * local-only state such as a path, text fields, a Bitmap and a checked flag. Several accessor
 * pairs read and write the same field, so checked, thumb and path can each be changed under two
 * names, and callers always see one shared value.
 */
package com.telnotix.hamster.model;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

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

	/** Same flag as isChecked. */
	public boolean isSelected() {
		return checked;
	}

	/** Same flag as setChecked. */
	public void setSelected(boolean selected) {
		this.checked = selected;
	}

	/** The thumb URL, or "1" when the image is a local bitmap. Same field as getThumb. */
	public String getImageUrl() {
		return thumb;
	}

	/** Same field as setThumb. */
	public void setImageUrl(String imageUrl) {
		this.thumb = imageUrl;
	}

	/** Same field as getPath. */
	public String getLocalPath() {
		return path;
	}

	/** Same field as setPath. */
	public void setImagePath(String imagePath) {
		this.path = imagePath;
	}

	/**
	 * Writes only the four remote keys. Path, description, label, title, bitmap and checked are
	 * dropped, so a fromJson(toJson()) round trip keeps just the id and the URLs. A field that is
	 * still null is left out, because JSONObject.put removes the key when the value is null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
        json.put("img_id", imgId);
        json.put("url", url);
        json.put("small", small);
        json.put("thumb", thumb);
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
	 * optString returns an empty string, not null, for a missing key. So {"img_id":"7"} yields
	 * url, small and thumb all equal to "". The new image starts unchecked, with no bitmap or
	 * path.
	 */
	public static AlbumImage fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		AlbumImage img = new AlbumImage();

		img.imgId = json.optString("img_id");
        img.url = json.optString("url");
        img.small = json.optString("small");
        img.thumb = json.optString("thumb");
		
        return img;
    }

}
