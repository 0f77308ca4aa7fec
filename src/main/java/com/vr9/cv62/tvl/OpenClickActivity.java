/*
 * Handles a tap on a push notification. It reads the message payload from the launching intent,
 * stores its title and an optional URL from the extras under "notifyTitle" and "notifyUrl",
 * reports the open to JPush, and then starts SplashActivity. onCreate clears the stored title
 * before it calls handleNotificationIntent, so the preference reflects only the current launch.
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

public class OpenClickActivity extends AppCompatActivity {
  public static final String TAG = "OpenClickActivity";
  public static final String KEY_MSG_ID = "msg_id";
  public static final String KEY_ROM_TYPE = "rom_type";
  public static final String KEY_N_TITLE = "n_title";
  public static final String KEY_N_CONTENT = "n_content";
  public static final String KEY_N_EXTRAS = "n_extras";


  public TextView contentView;

  /**
   * The payload comes from the intent's data URI first. The "JMessageExtra" extra string is read
   * only when that URI is empty and extras exist.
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

    // Without a payload nothing is stored or reported, leaving "notifyTitle" as the empty string
    // set in onCreate.
    if(TextUtils.isEmpty(data)){
      return;
    }
    String msgId = "";
    // These defaults are used only when parsing fails. For absent keys, optString gives "" and
    // optInt gives 0, so a payload without rom_type is reported as platform 0.
    byte platform = 0;
    String n_title = "";
    String n_content = "";
    String n_extras= "";
    try {
      JSONObject jsonObject = new JSONObject(data);
      msgId = jsonObject.optString(KEY_MSG_ID);
      // Narrowing to byte wraps values outside -128..127. For example, 300 becomes 44, which
      // platformName maps to "jpush".
      platform = (byte) jsonObject.optInt(KEY_ROM_TYPE);
      n_title = jsonObject.optString(KEY_N_TITLE);
      PreferenceUtil.put("notifyTitle",n_title);
      // Clears any URL left by an earlier click before the extras are checked, so a message
      // without extras never keeps an old URL.
      PreferenceUtil.put("notifyUrl","");
      n_content = jsonObject.optString(KEY_N_CONTENT);

      n_extras = jsonObject.optString(KEY_N_EXTRAS);
      if(!n_extras.equals("")) {
        JSONObject extrasJson = new JSONObject(n_extras);
        // getString throws when "notifyJson" is missing, and new JSONObject throws on non-JSON
        // extras. Either one jumps to the catch, with the title already saved, notifyUrl left
        // empty and no open reported.
        String notifyJson = extrasJson.getString("notifyJson");
        PreferenceUtil.put("notifyUrl", notifyJson);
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
    // This must run before handleNotificationIntent. In the other order it would wipe the title
    // that method just saved.
    PreferenceUtil.put("notifyTitle","");
    handleNotificationIntent();
    Bundle extras = getIntent().getExtras();
    App.reservedCounter = 2;
    Intent intent = new Intent(this, SplashActivity.class);
    // Forwards the same extras, when the intent carries any (a push as data carries none).
    if (extras != null) intent.putExtras(extras);
    // With CLEAR_TOP, an existing SplashActivity in the task is brought forward and the activities
    // above it are removed.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  /**
   * Codes with no case, such as 6, 7 or any negative value, keep the default "jpush", the same
   * label as code 0.
   */
  private String platformName(byte platform) {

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
