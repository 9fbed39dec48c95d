package com.britenex.share.mod.api.google;

import android.net.Uri;
import android.util.Log;

import com.britenex.share.ShareApplication;
import com.britenex.share.mod.http.HttpBodyReader;
import com.britenex.share.mod.http.MultipartBody;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Thin client for the Drive v2 REST endpoints; each call reports its outcome through errorCode and
 * errorMessage rather than by throwing.
 */
public class DriveClient2
{
	//used as the base name for log messages.
	public static String TAG = "ApiDriveV3";

	//The access token from Google HTTP REST API Oauth 2.
	public String accessToken = "";
	
	/**
	 * 0 after a 2xx reply, the HTTP status otherwise, or a local code (932, 933, 954, 996, 997,
	 * 998) for failures before or outside the HTTP exchange.
	 */
	public int errorCode;
	public String errorMessage;

	public boolean busy = false;
	
	/**
	 * Title to id map filled by loadBaseFolders; "ROOT" holds the container folder id, other keys
	 * are subfolder titles.
	 */
	public Map<String, String> folderIds;

	/**
	 * API root, Google's unless the system property "bravavio.drive.root" points it elsewhere
	 * (the local stand-in); read once for each client.
	 */
	public String apiRoot = System.getProperty("bravavio.drive.root", "https://www.googleapis.com");
	
	//Creates the object
	public DriveClient2()
	{
	}
	
	//Creates the object
	public DriveClient2(String accessToken)
	{
		setAccessToken(accessToken);
	}
	
	//Sets the access token for Google HTTP REST API Oauth 2.
	public void setAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
	}
	
	//Give me a container folder, load the direct subfolders in it
	public void loadBaseFolders(String rootFolderName, String[] subfolderNames)
	{
		String rootFolderId = "";
// A failed listing leaves folderIds empty but non-null, so later lookups return null instead of
// throwing.
if (ShareApplication.debugEnabled) Log.e(TAG, "Start - loadBaseFolders");
		folderIds = new HashMap<String, String>();
			
		// load root subfolders
		String query = "mimeType = 'application/vnd.google-apps.folder' and trashed=false";
		List<DriveFile> fileList = listFilesByQuery(query);
		// Any nonzero code stops the walk, since a half-read listing could lead to creating
		// duplicate folders.
		if (this.errorCode > 0) return;
		
		// list all root folders, find the root folder
		if (fileList != null) for (DriveFile file :fileList)
		{
			// The listing covers every folder in the drive, so the first title match wins when
			// several folders share the name.
			if (file.title.equals(rootFolderName))
			{
				rootFolderId = file.id;
				folderIds.put("ROOT", rootFolderId);
				break;
			}
		}
		
		// move to the next level down, those folders with a parent of the root folder
		if (rootFolderId != null && rootFolderId.length() > 0)
		{
			// Only direct children are kept, because DriveFile keeps just the first parent id.
			for (DriveFile file :fileList)
			{
				if (file.parentId != null && file.parentId.equals(rootFolderId))
				{
					folderIds.put(file.title, file.id);
				}
			}
		}
		
		// if root not found then I need a root to search for sub folders
		if (rootFolderId.length() == 0)
		{
			// createFolder always posts a new folder; reaching here means the listing found
			// no folder with that title.
			rootFolderId = createFolder("root", rootFolderName);
			if (this.errorCode > 0) return;
			folderIds.put("ROOT", rootFolderId);
		}
		
		// create a hash table for each of the folder names
		for (String subfolderName :subfolderNames)
		{
			// check existing
			if (folderIds.get(subfolderName) == null || folderIds.get(subfolderName).length() == 0)
			{
				// Missing subfolders are created under the root; one failure returns early and
				// leaves the remaining names unmapped.
				String subfolderId = createFolder(rootFolderId, subfolderName);
				if (this.errorCode > 0) return;
				folderIds.put(subfolderName, subfolderId);
			}
		}
if (ShareApplication.debugEnabled) Log.e(TAG, "Result - loadBaseFolders" + ": loadBaseFolders: " + folderIds.size());
	}
	
	//Upload a file into the backup folder
	public void uploadBackup(File file)
	{
		// Throws if loadBaseFolders has not run, because folderIds is still null.
		uploadFileWithMeta(folderIds.get("backup"), file, file.getName(), "application/msz");
	}
	
	//Given a folder id uploads a file to the represented folder in Drive
	public void uploadFileWithMeta(String folderId, File file, String title, String mimeType)
	{
		// 999 is the preset code; every path below replaces it through setError.
		this.errorCode = 999;
		this.errorMessage = "Unknown";
		String urlStr = "";
		
// This logs file.getAbsolutePath() before the null check below, so a null file throws here instead
// of setting code 954.
if (ShareApplication.debugEnabled) Log.e(TAG, "Starting upload.. " + file.getAbsolutePath());
		
		if (file == null || !file.isFile())
		{
			setError(954, "Cannot find the file in SD card");
			return;
		}
			
		if (this.accessToken == null || this.accessToken.length() == 0)
		{
			setError(932, "Missing authorization token");
			return;
		}
			
		if (folderId == null || folderId.length() == 0)
		{
			setError(933, "Missing upload folder id");
			return;
		}

		try
		{
			Uri.Builder uriBuilder = Uri.parse(apiRoot + "/upload/drive/v2/files").buildUpon();
			uriBuilder.appendQueryParameter("uploadType", "multipart");
			// convert=true asks Drive to convert the upload to a Google format where it can.
			uriBuilder.appendQueryParameter("convert", "true");
			Uri uri = uriBuilder.build();
			urlStr = uri.toString();
			
			//format the json
			String fileJson = buildFileJson(folderId, title);
			
    		//build the multipart body messaging
            final String boundary = "foo_bar_baz";
            // The boundary text must match the one in the Content-Type header built below, or the
            // server cannot split the parts.
            MultipartBody multipart = new MultipartBody("Media multipart posting", boundary);
            
            //attach the JSON metadata
            multipart.addStringPart(fileJson, "application/json; charset=UTF-8");

            //attach the file data itself
            multipart.addFilePart(file, mimeType);
            
            //build the overall HTTP entity
            final ByteArrayEntity entity = new ByteArrayEntity(multipart.toByteArray());
            // The metadata part has to come before the media part in a multipart/related upload,
            // so the order of the two adds matters.
            String type = "multipart/related; boundary=\"" + boundary + "\"";
            entity.setContentType(type);

			HttpPost httppost = new HttpPost(urlStr);
			httppost.addHeader("Authorization", "Bearer " + this.accessToken);
			httppost.setEntity(entity);
			// Send it and read the response
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httppost);
			StatusLine sl = response.getStatusLine();
			int statusCode = sl.getStatusCode();
			String reasonPhrase = sl.getReasonPhrase();
			String jsonStr = HttpBodyReader.readString(response.getEntity());
			// Logs the reply body on success too; the success outcome shows up only as errorCode
			// 0.
			if (ShareApplication.debugEnabled) Log.e(TAG, "Error:" + jsonStr);
			setError(statusCode, reasonPhrase);
		}
		catch (Exception se)
		{
			// 998 covers any local or I/O failure; the exception text becomes the message.
			setError(998, se.getMessage());
			se.printStackTrace();
		}
		
		if (ShareApplication.debugEnabled) Log.e(TAG, "Result - uploadFileWithMeta: " + urlStr);
		if (ShareApplication.debugEnabled) Log.e(TAG, "Result - uploadFileWithMeta: " + this.errorCode + "." + this.errorMessage);
	}
	
	//Utility to build folder meta
	public String buildFolderJson(String parentId, String title)
	{
		// An empty or null parent falls back to the drive root alias "root".
		if (parentId == null || parentId.length() == 0)
			parentId = "root";
		return new DriveFile(title, "application/vnd.google-apps.folder", parentId).toJson();
	}
	
	//Utility to build file meta
	public String buildFileJson(String folderId, String title)
	{
		// Null mimeType leaves the type out of the metadata, so the part's own content type
		// applies.
		return new DriveFile(title, null, folderId).toJson();
	}
	
	//Creates a folder with the given title under the given parent and returns its id
	public String createFolder(String parentId, String title)
	{
		// No lookup happens first: every call creates a new folder, even when one with this title
		// already exists.
		String fileJson = buildFolderJson(parentId, title);
		return createFolderFromJson(fileJson);
	}
	
	//Get the .msz files in the backup folder
	public ArrayList<DriveFile> getBackupFiles()
	{
		ArrayList<DriveFile> list = null;
		
if (ShareApplication.debugEnabled) Log.e(TAG, "Start - getBackupFiles: ");
		String backupFolderId = folderIds.get("backup");
		
		if (backupFolderId != null && backupFolderId.length() != 0)
		{
			String findStr = ".msz"; 
			// Builds a Drive v2 search query; the folder id is put in quotes but not escaped.
			String query = "'" + backupFolderId + "' in parents and fullText contains '" + findStr + "' and trashed=false";
if (ShareApplication.debugEnabled) Log.e(TAG, "Result - getBackupFiles: " + query);
			list = listFilesByQuery(query);
		}
		else
		{
			// Returns an empty list instead of null, so callers can loop without a null check.
			setError(933, "Missing base folder id");
			list = new ArrayList<DriveFile>();
		}
			
		return list;
	}


	//Given a fileId downloads a file in Google Drive to the represented path
	public void downloadFile(String fileId, String toPath)
	{
		File file = new File(toPath);
		this.errorCode = 999;
		this.errorMessage = "";
			
		String urlStr = "";
		try
		{
			Uri.Builder uriBuilder = Uri.parse(apiRoot + "/drive/v2/files/" + fileId).buildUpon();
			uriBuilder.appendQueryParameter("alt", "media");
			Uri uri = uriBuilder.build();
			
			urlStr = uri.toString();
			HttpGet httpget = new HttpGet(urlStr);
			httpget.addHeader("Authorization", "Bearer " + this.accessToken);
			// Send it and read the response
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpget);
			StatusLine sl = response.getStatusLine();
			int statusCode = sl.getStatusCode();
			String reasonPhrase = sl.getReasonPhrase();
			HttpEntity entity = response.getEntity();
			
			if (statusCode >= 200 && statusCode < 300)
			{
				InputStream is = entity.getContent();
				BufferedInputStream bis = new BufferedInputStream(is);
				// The local file is opened only on a 2xx reply; any other status leaves the path
				// untouched.
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				int inByte;
				// The streams are closed also when the copy fails; a partly written file stays.
				try
				{
					while((inByte = bis.read()) != -1) bos.write(inByte);
				}
				finally
				{
					bis.close();
					bos.close();
				}
			}
			else if (statusCode >= 400 && statusCode < 500)
			{
				if (ShareApplication.debugEnabled) Log.e(TAG, "Error:");
			}

			setError(statusCode, reasonPhrase);
		}
		catch (UnknownHostException uhe)
		{
			setError(997, "Cannot connect to server. Please check your internet connection and try again");
			uhe.printStackTrace();
			if (ShareApplication.debugEnabled) Log.e(TAG, "Exception:" + this.errorCode + "/" + this.errorMessage);
		}
		catch (Exception se)
		{
			setError(998, se.getMessage());
			se.printStackTrace();
		}

		// The length reported is whatever is on disk, so it may show an older file when the
		// download failed.
		long fileLen = file == null ? 0 : file.length();
		if (ShareApplication.debugEnabled) Log.e(TAG, "Result - getFileMediaByFileid file size: " + fileLen);
		if (ShareApplication.debugEnabled) Log.e(TAG, "Result - getFileMediaByFileid: " + this.errorCode + "." + this.errorMessage);
		
	}
	
	//Moves the file to the trash folder
	public boolean trashFileByFileid(String fileId)
	{
		boolean isTrashed = false;
		this.errorCode = 999;
		this.errorMessage = "";
			
		String urlStr = "";
		try
		{
			Uri.Builder uriBuilder = Uri.parse(apiRoot + "/drive/v2/files/" + fileId + "/trash").buildUpon();
			Uri uri = uriBuilder.build();
			
			urlStr = uri.toString();
			HttpPost httppost = new HttpPost(urlStr);
			httppost.addHeader("Authorization", "Bearer " + this.accessToken);
			// Send it and read the response
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httppost);
			StatusLine sl = response.getStatusLine();
			int statusCode = sl.getStatusCode();
			String reasonPhrase = sl.getReasonPhrase();
			String jsonStr = HttpBodyReader.readString(response.getEntity());
			
			// Success means a 2xx reply whose body has a non-empty id.
			if (statusCode >= 200 && statusCode < 300)
			{
				// parse it all back into a SimpleJSON structure mixed of objects, arrays, etc
				JSONParser parser = new JSONParser();
				Object filesetJson = parser.parse(jsonStr);
				if (ShareApplication.debugEnabled) Log.e(TAG, "Check: instanceof JSONArray: " + (filesetJson instanceof JSONArray));
				if (ShareApplication.debugEnabled) Log.e(TAG, "Check: instanceof JSONObject: " + (filesetJson instanceof JSONObject));
				
				if (filesetJson != null && (filesetJson instanceof JSONObject))
				{
					//Root object
					JSONObject response_obj = (JSONObject)filesetJson;
					
					// read the id of the trashed file from the response
					DriveFile file = new DriveFile(response_obj);
					fileId = file.id;
					isTrashed = fileId != null && fileId.length() > 0;
				}
			}
			else
			{
				if (statusCode >= 400 && statusCode < 500)
				{
					if (ShareApplication.debugEnabled) Log.e(TAG, "Error:" + jsonStr);
				}
				isTrashed = false;
			}

			setError(statusCode, reasonPhrase);
		}
		catch (UnknownHostException uhe)
		{
			setError(997, "Cannot connect to server. Please check your internet connection and try again");
			uhe.printStackTrace();
			if (ShareApplication.debugEnabled) Log.e(TAG, "Exception:" + this.errorCode + "/" + this.errorMessage);
		}
		catch (Exception se)
		{
			setError(998, se.getMessage());
			se.printStackTrace();
		}
		
		if (ShareApplication.debugEnabled) Log.e(TAG, "Result - trashFileByFileid success: " + isTrashed);
		if (ShareApplication.debugEnabled) Log.e(TAG, "Result - trashFileByFileid: " + this.errorCode + "." + this.errorMessage);
		return isTrashed;
	}
	
	//Create folder in Google Drive with within a parent folder and return the folderId
	public String createFolderFromJson(String fileJson)
	{
		// An empty result together with a nonzero errorCode means the folder was not confirmed.
		String fileId = "";
		this.errorCode = 999;
		this.errorMessage = "";
		try
		{
			HttpEntity entity = new StringEntity(fileJson); 
			HttpPost httppost = new HttpPost(apiRoot + "/drive/v2/files"); 
			httppost.setEntity(entity);
			httppost.setHeader("Authorization", "Bearer " + this.accessToken);
			// Drive reads the body as folder metadata only when the type is JSON.
			httppost.setHeader("Content-type", "application/json"); 
			// Send it and read the response
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httppost);
			StatusLine sl = response.getStatusLine();
			int statusCode = sl.getStatusCode();
			String reasonPhrase = sl.getReasonPhrase();
			
			if (statusCode >= 200 && statusCode < 300)
			{
				String jsonStr = HttpBodyReader.readString(response.getEntity());
				
				// parse it all back into a SimpleJSON structure mixed of objects, arrays, etc
				JSONParser parser = new JSONParser();
				Object filesetJson = parser.parse(jsonStr);
				if (ShareApplication.debugEnabled) Log.e(TAG, "Check: instanceof JSONArray: " + (filesetJson instanceof JSONArray));
				if (ShareApplication.debugEnabled) Log.e(TAG, "Check: instanceof JSONObject: " + (filesetJson instanceof JSONObject));
				
				if (filesetJson != null && (filesetJson instanceof JSONObject))
				{
					//Root object
					JSONObject response_obj = (JSONObject)filesetJson;
					
					// read the id of the new folder from the response
					DriveFile file = new DriveFile(response_obj);
					String newId = file.id;
					if (newId != null && newId.length() > 0) fileId = file.id;
				}
			}
			// setError runs before the id check below, so a 2xx reply without an id still ends as
			// 996.
			setError(statusCode, reasonPhrase);
		}
		catch (UnknownHostException uhe)
		{
			setError(997, "Cannot connect to server. Please check your internet connection and try again");
			uhe.printStackTrace();
			if (ShareApplication.debugEnabled) Log.e(TAG, "Exception:" + this.errorCode + "/" + this.errorMessage);
		}
		catch (Exception se)
		{
			setError(998, se.getMessage());
			se.printStackTrace();
		}
		
		// A successful reply without an id becomes 996; an HTTP or network code is kept.
		if (this.errorCode == 0 && (fileId == null || fileId.length() == 0))
			setError(996, "No fileId returned");
		
		if (ShareApplication.debugEnabled) Log.e(TAG, "Result - createFolder fileId: " + fileId);
		if (ShareApplication.debugEnabled) Log.e(TAG, "Result - createFolder: " + this.errorCode + "." + this.errorMessage);

		return fileId;
	}
	

	//Load the files matching a Drive search query. List(Array) of DriveFiles found
	public ArrayList<DriveFile> listFilesByQuery(String queryStr)
	{
		// Create an empty DriveFile list and pop it with any DriveFile objs found in the JSON
		ArrayList<DriveFile> listFiles = new ArrayList<DriveFile>();
		this.errorCode = 999;
		this.errorMessage = "";
			
		String urlStr = "";
		// Drive hands the results out a page at a time; each reply's nextPageToken asks for the
		// next page, until a reply has none or a request fails.
		String pageToken = null;
		do try
		{
			Uri.Builder uriBuilder = Uri.parse(apiRoot + "/drive/v2/files").buildUpon();
			// appendQueryParameter encodes the query text for the URL.
			uriBuilder.appendQueryParameter("q", queryStr);
			if (pageToken != null) uriBuilder.appendQueryParameter("pageToken", pageToken);
			pageToken = null;
			Uri uri = uriBuilder.build();
			
			urlStr = uri.toString();
			HttpGet httpget = new HttpGet(urlStr);
			httpget.addHeader("Authorization", "Bearer " + this.accessToken);
			// Send it and read the response
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpget);
			StatusLine sl = response.getStatusLine();
			int statusCode = sl.getStatusCode();
			String reasonPhrase = sl.getReasonPhrase();
			// The body is read before the status check so that error replies can be logged.
			String jsonStr = HttpBodyReader.readString(response.getEntity());
			
			if (statusCode >= 200 && statusCode < 300)
			{
				// parse it all back into a SimpleJSON structure mixed of objects, arrays, etc
				JSONParser parser = new JSONParser();
				Object filesetJson = parser.parse(jsonStr);
				if (ShareApplication.debugEnabled) Log.e(TAG, "Check: instanceof JSONArray: " + (filesetJson instanceof JSONArray));
				if (ShareApplication.debugEnabled) Log.e(TAG, "Check: instanceof JSONObject: " + (filesetJson instanceof JSONObject));
				
				if (filesetJson != null && (filesetJson instanceof JSONObject))
				{
					//Root object
					JSONObject fileset_obj = (JSONObject)filesetJson;
					if (ShareApplication.debugEnabled) Log.e(TAG, "json string: " + fileset_obj.toJSONString());
					
					// A reply without "items" makes items null; the loop then throws and the
					// catch sets 998.
					JSONArray items = (JSONArray) fileset_obj.get("items");
					for (Object item :items)
					{
						// Entries that are not objects are skipped.
						if (item instanceof Map)
						{
							DriveFile file = new DriveFile((Map) item);
							listFiles.add(file);
							if (ShareApplication.debugEnabled) Log.e(TAG, file.title);
						}
					}
					pageToken = (String) fileset_obj.get("nextPageToken");
				}
			}
			else
			{
				if (statusCode >= 400 && statusCode < 500)
				{
					if (ShareApplication.debugEnabled) Log.e(TAG, "Error:" + jsonStr);
				}
			}
			
			setError(statusCode, reasonPhrase);
		}
		catch (UnknownHostException uhe)
		{
			setError(997, "Cannot connect to server. Please check your internet connection and try again");
			uhe.printStackTrace();
			if (ShareApplication.debugEnabled) Log.e(TAG, "Exception:" + this.errorCode + "/" + this.errorMessage);
		}
		catch (Exception se)
		{
			setError(998, se.getMessage());
			se.printStackTrace();
		}
		while (pageToken != null);
		
		if (ShareApplication.debugEnabled) Log.e(TAG, "Result - listFileByParents Size: " + listFiles.size());
		if (ShareApplication.debugEnabled) Log.e(TAG, "Result - listFileByParents: " + this.errorCode + "." + this.errorMessage);
		return listFiles;
	}

	// sets errorCode and errorMessage from a status code and message
	public void setError(int errorCode, String errorMessage)
	{
		// Note the upper bound is inclusive: 300 also maps to success, while 301 and above do not.
		if (errorCode >= 200 && errorCode <= 300)
			this.errorCode = 0;
		else
			this.errorCode = errorCode;
			
		this.errorMessage = "";
		// 401 and 403 get a hint to relink the account, and the server's reason phrase is kept in
		// front of it.
		if (this.errorCode == 401 ||this.errorCode == 403)
			this.errorMessage = errorMessage + " Found problem in Google authentication. Please reset the Google link in \"Default email & Sign-in\" in settings and try again.";
		else if (this.errorCode == -1)
			this.errorMessage = "Server not responding. " + errorMessage;
		else
			this.errorMessage = errorMessage;
	}

}
