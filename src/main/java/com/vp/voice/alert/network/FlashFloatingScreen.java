/*
 * Full-screen activity that shows the message carried by its launching intent, even over the lock
 * screen. onCreate sets the window flags, then handleIntent reads the action and the
 * "text_message" extra into fields. showFlashView then puts a freshly inflated content view into
 * the container, with a one-item list built from that message. A new intent closes this instance
 * and starts a fresh one.
 */
package com.vp.voice.alert.network;

import lists.FlashMessage;
import lists.FlashMessageAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FlashFloatingScreen extends AppCompatActivity {
    private Context context;
    private LinearLayout container;

    private String action = "";
    private String message = "";

    private ArrayList messages;
    private String tag = getClass().getSimpleName();

    private List createItems() {
        List list = new LinkedList<>();
        list.clear();
        // The list always holds a single item built from the message field, so message must be set
        // before showFlashView runs.
        list.add(new FlashMessage(message));
        return list;
    }

    private void handleIntent(Intent intent) {
        this.action = "No_Action";
        this.message = "Empty Message";
        // The "No_Action" default is overwritten at once by getAction, which gives null for an
        // intent without an action. message keeps "Empty Message" when the extra is missing.
        this.action = intent.getAction();
        if (intent.hasExtra("text_message")) {
            this.message = intent.getStringExtra("text_message");
        }
        Log.d(this.tag, "action : " + this.action);
        Log.d(this.tag, "message : " + this.message);
        showFlashView();
    }

    private void showFlashView() {
        View content = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.flash_content, null);
        content.findViewById(R.id.bottomAdView).setVisibility(View.GONE);
        // Clearing first keeps only the newest content view in the container across repeated
        // calls.
        this.container.removeAllViews();
        this.container.addView(content);
        ((ListView) content.findViewById(R.id.flashList)).setAdapter(new FlashMessageAdapter(this, R.layout.flash_list_item, createItems()));
    }

    private void setWindowFlags() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flash_activity_layout);
        this.context = this;
        this.container = findViewById(R.id.container);
        this.messages = new ArrayList();
        this.messages.add("Flash Screen");
        setWindowFlags();
        // Runs after the container lookup because showFlashView adds to the container.
        handleIntent(getIntent());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Instead of updating in place, the activity finishes and relaunches with the new intent,
        // so onCreate runs again and reads the new message.
        finish();
        startActivity(intent);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
