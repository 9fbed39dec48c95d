package com.britenex.share.mod.api.google;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//Encapsulates the basic contents of a file in Drive 
public class DriveFile
{
	/**
	 * id and title stay null when the JSON lacks them.
	 */
	public String id;
	public String title;
	public String mimeType;
	public String parentId;
	
	/**
	 * Only this constructor guarantees non-null strings; mimeType is still null.
	 */
	public DriveFile()
	{
		id = "";
		title = "";
		parentId = "";
	}
	
	public DriveFile(String title, String mimeType, String folderId)
	{
		this.title = title;
		this.mimeType = mimeType;
		this.parentId = folderId;
	}
	
	/**
	 * Expects the parsed JSON of a Drive v2 file resource.
	 */
	public DriveFile(Map<String, Object> in)
	{
		this.id = (String) in.get("id");
		this.title = (String) in.get("title");
		this.mimeType = (String) in.get("mimeType");
		
		//use the first parent as the parent folder id
		Object parentsObj = in.get("parents");

		// parentId stays null when there are no parent entries.
		if (parentsObj != null && parentsObj instanceof org.json.simple.JSONArray) for (Object element :(org.json.simple.JSONArray) parentsObj)
		{
			if (element instanceof Map)
			{
				// Only the first parent is kept; files that have several parents lose the rest.
				this.parentId = (String) ((Map) element).get("id");
				break;
			}
		}
	}
	
	@Override
	public String toString()
	{
		 return "id: " + this.id + "\n" + "title: " + this.title + "\n" + "mimeType: " + this.mimeType  + "\n" + "parentId: " + this.parentId + "\n";
	}

	/**
	 * Builds the upload or create metadata with a single parent.
	 */
	public String toJson()
	{
		// No parent (none set, or none in the JSON it was built from) means the drive root.
		String parent_id = parentId == null || parentId.length() == 0 ? "root" : parentId;
		
		JSONObject res = new JSONObject();
		try
		{
			JSONObject parent = new JSONObject();
			parent.put("id", parent_id);
			
			JSONArray arr = new JSONArray();
			arr.put(parent);
			
			res.put("title", this.title);
			if (this.mimeType != null && this.mimeType.length() > 0)
				res.put("mimeType", this.mimeType);
			res.put("parents", arr);
		}
		catch (Exception ex)
		{
		}
		return res.toString();
	}

}
