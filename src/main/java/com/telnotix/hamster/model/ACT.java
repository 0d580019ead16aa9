/*
 * Serializable model for an ACT record with id, name, image, object and region fields and a nested
 * PHOTO, converted to and from org.json objects. fromJson reads every field with opt getters, so
 * missing keys become defaults instead of errors. toJson writes the same keys back and nests the
 * PHOTO's own JSON under "img".
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ACT implements Serializable {
    private String image;
    private String object_id;
    private String object_name;
    private int id;
    private String name;
    private PHOTO img;
    private String region_id;
    private String region_name;
    private boolean isArea_address;

    public static ACT fromJson(JSONObject json) throws JSONException {
        // A null input yields null rather than an empty object.
        if (json == null) {
            return null;
        }
        ACT act = new ACT();

        // Missing keys give defaults: 0 for id, "" for strings and false for isArea_address, so a
        // parsed object's string fields are never null.
        act.setId(json.optInt("id"));
        act.setName(json.optString("name"));
        act.setImage(json.optString("image"));
        act.setObject_id(json.optString("object_id"));
        act.setObject_name(json.optString("object_name"));
        // optJSONObject yields null when "img" is absent or not an object, and that null is handed
        // to PHOTO.fromJson.
        act.setImg(PHOTO.fromJson(json.optJSONObject("img")));
        act.setRegion_id(json.optString("region_id"));
        act.setRegion_name(json.optString("region_name"));
        act.setArea_address(json.optBoolean("isArea_address"));

        return act;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public PHOTO getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getObject_name() {
        return object_name;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public boolean isArea_address() {
        return isArea_address;
    }

    public void setArea_address(boolean isArea_address) {
        this.isArea_address = isArea_address;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImg(PHOTO img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public void setObject_name(String object_name) {
        this.object_name = object_name;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        new org.json.JSONArray();

        // org.json drops a key whose value is null, so fields left null by setters are absent from
        // the output, while fields parsed by fromJson appear as "".
        json.put("id", id);
        json.put("name", name);
        json.put("image", image);
        json.put("object_id", object_id);
        json.put("object_name", object_name);
        // img is added only when set, so the output of a parse without an "img" object has no such
        // key.
        if (img != null) {
            json.put("img", img.toJson());
        }
        json.put("region_id", region_id);
        json.put("region_name", region_name);
        json.put("isArea_address", isArea_address);

        return json;
    }

}
