/*
 * One entry in a return's history log: who acted, the preformatted action time and a description,
 * all strings. fromJson fills them from the matching keys and returns null for a null object;
 * there is no toJson, so entries are read from JSON but not written back by this class.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RETURN_LOG
implements Serializable
{
  private String action_user;
  private String formatted_action_time;
  private String log_description;
  
  public static RETURN_LOG fromJson(JSONObject json)
	      throws JSONException
	  {
	    if (json == null)
	      return null;
	    RETURN_LOG localGoodsFile = new RETURN_LOG();
	    // Missing keys become empty strings through optString.
	    localGoodsFile.log_description = json.optString("log_description");
	    localGoodsFile.formatted_action_time = json.optString("formatted_action_time");
	    localGoodsFile.action_user = json.optString("action_user");
	    return localGoodsFile;
	  }

  
  public String getAction_user()
  {
    return this.action_user;
  }

  public String getFormatted_action_time()
  {
    return this.formatted_action_time;
  }

  public String getLog_description()
  {
    return this.log_description;
  }


  public void setAction_user(String paramString)
  {
    this.action_user = paramString;
  }

  public void setFormatted_action_time(String paramString)
  {
    this.formatted_action_time = paramString;
  }

  public void setLog_description(String paramString)
  {
    this.log_description = paramString;
  }

}
