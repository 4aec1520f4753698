/*
 * Runs a feedback screen. After the layout is set, both injected buttons share one click handler.
 * Back closes the screen. Send rejects an empty text box; otherwise it posts the URL-encoded text
 * through appAction, along with the stored user id, the device model and a device id. A toast
 * reports the result.
 */
package com.privinia.activity;

import action.CallbackListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.privinia.utils.UseUtil;
import com.gznsnews.privinia.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 意见反馈
 */
public class OpinionActivity extends BaseActivity implements View.OnClickListener {

    ImageButton backButton;
    Button sendButton;

    EditText contentEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        // Runs after setContentView because it uses the injected buttons.
        bindListeners();
    }

    /**
     * 绑定事件监听
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, so it dispatches on the clicked view's id.
        switch (v.getId()) {
            case R.id.ib_back:
                OpinionActivity.this.finish();
                break;
            case R.id.btn_send:
                submitOpinion();
                break;
        }
    }

    /**
     * 提交意见
     */
    private void submitOpinion() {
        String content = contentEdit.getText().toString();
        // isEmpty only rejects zero-length text, so whitespace-only feedback is still sent.
        if(TextUtils.isEmpty(content)) {
            Toast.makeText(this, "内容不可为空", Toast.LENGTH_SHORT).show();
        } else {
            SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            // Falls back to an empty string when no user id has been stored.
            String userId = preferences.getString("userId", "");
            String contentEncoded = null;
            try {
                // UTF-8 is a charset every Java platform must support, so the catch is not
                // expected to run. If it did, contentEncoded would stay null.
                contentEncoded = URLEncoder.encode(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            appAction.postFeedback(userId, contentEncoded, "", Build.MODEL, UseUtil.getDeviceId(this), new CallbackListener<Boolean>() {
                @Override
                public void onSuccess(Boolean t) {
                    // A false result from the server shows no toast at all.
                    if(t) {
                        Toast.makeText(OpinionActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    // Errors from the request share this one generic message. The error details
                    // are not shown.
                    Toast.makeText(OpinionActivity.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
