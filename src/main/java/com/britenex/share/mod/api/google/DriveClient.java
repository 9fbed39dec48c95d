package com.britenex.share.mod.api.google;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bravavio.ui.R;
import com.britenex.share.ShareApplication;
import com.britenex.share.ShareIntents;
import com.britenex.share.mod.http.HttpBodyReader;

import java.math.BigInteger;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * The Google account link: keeps the link's refresh token in the preferences and gets access
 * tokens with it; the link itself is made by trading the code of the consent redirect. Like
 * DriveClient2, each call reports its outcome through errorCode and errorMessage.
 * No client secret is used; the client id is the string resource google_client_id. The
 * consent page and the token endpoint are Google's unless the system property
 * "bravavio.drive.root" points them elsewhere (the local stand-in).
 */
public class DriveClient
{
	public static String TAG = "DriveClient";

	//The preference that keeps the refresh token of the link
	public static final String PREF_REFRESH_TOKEN = "gdrive_refresh_token";

	//The consent redirect goes here; AuthWebViewClient catches it by its host
	public static final String REDIRECT_URI = "http://localhost";

	public static final String SCOPE = "https://www.googleapis.com/auth/drive";

	//true while a refresh token is kept
	public boolean linked;

	//The access token got by connect or exchangeCode
	public String accessToken = "";

	//Random text sent with the consent request; the redirect must bring it back
	public String state;

	//0 after success, the HTTP status or a local code otherwise
	public int errorCode;
	public String errorMessage = "";

	final Context context;
	final SharedPreferences prefs;
	final String authUrl;
	final String tokenUrl;

	public DriveClient(Context context)
	{
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		linked = prefs.getString(PREF_REFRESH_TOKEN, "").length() > 0;
		state = new BigInteger(130, new SecureRandom()).toString(32);

		String root = System.getProperty("bravavio.drive.root");
		authUrl = (root != null ? root : "https://accounts.google.com") + "/o/oauth2/v2/auth";
		tokenUrl = (root != null ? root : "https://oauth2.googleapis.com") + "/token";
	}

	//The consent page, asking for a code that can be traded for a refresh token
	public String getAuthorizationUrl()
	{
		return Uri.parse(authUrl).buildUpon()
				.appendQueryParameter("client_id", context.getString(R.string.google_client_id))
				.appendQueryParameter("redirect_uri", REDIRECT_URI)
				.appendQueryParameter("response_type", "code")
				.appendQueryParameter("scope", SCOPE)
				.appendQueryParameter("access_type", "offline")
				.appendQueryParameter("prompt", "consent")
				.appendQueryParameter("state", state)
				.build().toString();
	}

	/**
	 * Gets an access token with the kept refresh token. Without a link there is nothing to
	 * connect with: an activity opens the link screen, and the call ends with code 932. Called
	 * while unlinked as the caller last saw it (ViewTop does, on the main thread), it only
	 * starts the connection and sends no request: a link made since then is taken up for the
	 * next call.
	 */
	public void connect()
	{
		String refreshToken = prefs.getString(PREF_REFRESH_TOKEN, "");
		boolean wasLinked = linked;
		linked = refreshToken.length() > 0;
		if (!linked || !wasLinked)
		{
			if (!linked && context instanceof Activity) ShareIntents.startGoogleAuth((Activity) context);
			setError(932, linked ? "Google Drive link found. Please try again."
					: "Google Drive is not linked. Please link it in \"Default email & Sign-in\" in settings.");
			return;
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("grant_type", "refresh_token"));
		params.add(new BasicNameValuePair("refresh_token", refreshToken));
		params.add(new BasicNameValuePair("client_id", context.getString(R.string.google_client_id)));
		requestToken(params);
	}

	//Trades the code of the consent redirect for a refresh token and keeps it: the link
	public void exchangeCode(String code)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("grant_type", "authorization_code"));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("client_id", context.getString(R.string.google_client_id)));
		params.add(new BasicNameValuePair("redirect_uri", REDIRECT_URI));
		JSONObject reply = requestToken(params);
		if (errorCode != 0) return;

		String refreshToken = (String) reply.get("refresh_token");
		if (refreshToken == null || refreshToken.length() == 0)
		{
			setError(996, "No refresh token returned");
			return;
		}
		prefs.edit().putString(PREF_REFRESH_TOKEN, refreshToken).commit();
		linked = true;
	}

	//Drops the link and its tokens
	public void reset()
	{
		prefs.edit().remove(PREF_REFRESH_TOKEN).commit();
		linked = false;
		accessToken = "";
	}

	// posts the form to the token endpoint, keeps the access token of a good reply and returns
	// the reply
	private JSONObject requestToken(List<NameValuePair> params)
	{
		JSONObject reply = new JSONObject();
		errorCode = 999;
		errorMessage = "Unknown";
		try
		{
			HttpPost httppost = new HttpPost(tokenUrl);
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httppost);
			StatusLine sl = response.getStatusLine();
			String jsonStr = HttpBodyReader.readString(response.getEntity());
			if (ShareApplication.debugEnabled) Log.e(TAG, "token reply: " + sl.getStatusCode());

			Object parsed = jsonStr.length() > 0 ? new JSONParser().parse(jsonStr) : null;
			if (parsed instanceof JSONObject) reply = (JSONObject) parsed;

			if (sl.getStatusCode() >= 200 && sl.getStatusCode() < 300)
			{
				String token = (String) reply.get("access_token");
				if (token == null || token.length() == 0)
				{
					setError(996, "No access token returned");
				}
				else
				{
					accessToken = token;
					setError(0, "");
				}
			}
			else
			{
				// the endpoint tells what is wrong in error and error_description
				String detail = reply.get("error_description") != null ? (String) reply.get("error_description") : (String) reply.get("error");
				setError(sl.getStatusCode(), detail != null ? detail : sl.getReasonPhrase());
			}
		}
		catch (UnknownHostException uhe)
		{
			setError(997, "Cannot connect to server. Please check your internet connection and try again");
		}
		catch (Exception se)
		{
			setError(998, se.getMessage());
			se.printStackTrace();
		}
		if (ShareApplication.debugEnabled) Log.e(TAG, "Result - requestToken: " + errorCode + "." + errorMessage);
		return reply;
	}

	private void setError(int errorCode, String errorMessage)
	{
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
