/*
 * Repeats the OpenClickActivity flow for notification taps arriving through this second entry
 * activity. The payload is read from the intent data or the "JMessageExtra" extra, its title and
 * extras URL go to preferences, the open is reported to JPush, and SplashActivity is started. Its
 * log tag is the same string OpenClickActivity uses, so both classes write under one tag.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.application.App;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenClickOppoActivity extends AppCompatActivity {
  public static final String TAG = "OpenClickActivity";
  public static final String KEY_MSG_ID = "msg_id";
  public static final String KEY_ROM_TYPE = "rom_type";
  public static final String KEY_N_TITLE = "n_title";
  public static final String KEY_N_CONTENT = "n_content";
  public static final String KEY_N_EXTRAS = "n_extras";


  public TextView contentView;

  /**
   * Returns early on an empty payload, after logging it. No preference is written then, so the
   * title cleared in onCreate stays empty.
   */
  private void handleNotificationIntent() {
    Log.d(TAG, "用户点击打开了通知");
    String data;
    if (getIntent().getData() != null) {
      data = getIntent().getData().toString();
    } else {
      data = null;
    }
    if (TextUtils.isEmpty(data) && getIntent().getExtras() != null) {
      data = getIntent().getExtras().getString("JMessageExtra");
    }
    Log.w(TAG, "msg content is " + data);

    if(TextUtils.isEmpty(data)){
      return;
    }
    String msgId = "";
    byte platform = 0;
    String n_title = "";
    String n_content = "";
    String n_extras= "";
    try {
      JSONObject jsonObject = new JSONObject(data);
      msgId = jsonObject.optString(KEY_MSG_ID);
      // A missing rom_type reads as 0. Values outside the byte range wrap, so 260 becomes 4.
      platform = (byte) jsonObject.optInt(KEY_ROM_TYPE);
      n_title = jsonObject.optString(KEY_N_TITLE);
      PreferenceUtil.put("notifyTitle",n_title);
      // Reset before the optional extras are read, so "notifyUrl" never keeps a value from a
      // previous notification.
      PreferenceUtil.put("notifyUrl","");
      n_content = jsonObject.optString(KEY_N_CONTENT);
      n_extras = jsonObject.optString(KEY_N_EXTRAS);
      if(!n_extras.equals("")) {
        JSONObject extrasJson = new JSONObject(n_extras);
        // A missing "notifyJson" key or unparsable n_extras throws JSONException. The catch then
        // skips reporting the open, though the title is already saved.
        String notifyJson = extrasJson.getString("notifyJson");
        PreferenceUtil.put("notifyUrl",notifyJson);
        Log.e("asf1afs3",notifyJson+"  w");
      }
      StringBuilder notification = new StringBuilder();
      notification.append("msgId:").append(String.valueOf(msgId)).append("\n")
              .append("title:").append(String.valueOf(n_title)).append("\n")
              .append("content:").append(String.valueOf(n_content)).append("\n")
              .append("extras:").append(String.valueOf(n_extras)).append("\n")
              .append("platform:").append(platformName(platform));
      //回来更新通知点击
      JPushInterface.reportNotificationOpened(this, msgId, platform);
    } catch (JSONException e) {
      Log.w(TAG, "parse notification error");
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    contentView = new TextView(this);
    setContentView(contentView);
    // The order matters: clearing after handleNotificationIntent would erase the title it stores.
    PreferenceUtil.put("notifyTitle","");
    handleNotificationIntent();
    Bundle extras = getIntent().getExtras();
    // Set before SplashActivity starts, so that activity sees the new value.
    App.reservedCounter = 2;
    Intent intent = new Intent(this, SplashActivity.class);
    // Forwards the same extras, when the intent carries any (a push as data carries none).
    if (extras != null) intent.putExtras(extras);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  private String platformName(byte platform) {

    // Unmatched codes fall out of the switch with this default. For example, 7 returns "jpush".
    String result = "jpush";
    switch (platform) {
      case 0:
        break;
      case 1:
        result = "xiaomi";
        break;
      case 2:
        result = "huawei";
        break;
      case 3:
        result = "meizu";
        break;
      case 4:
        result = "oppo";
        break;
      case 5:
        result = "vivo";
        break;
      case 8:
        result = "fcm";
        break;
    }
    return result;
  }
}
