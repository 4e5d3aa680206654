/*
 * Runs the Cocos2d-x game activity, loads the native game library and adds a banner ad, centred at
 * the bottom edge, that starts hidden and disabled. The static methods exitGame, showAdMob and
 * hideAdMob each queue a message code on the handler stored in myHandler. When that handler
 * dispatches a code, it shows an exit confirmation dialog or shows or hides the banner on the UI
 * thread. The static fields myHandler, _appActiviy and jniHelperActivity are all set in onCreate.
 * Until then myHandler is null, so a static request throws inside its try block and is silently
 * dropped.
 */
package com.lanmeto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class JniHelperActivity extends Cocos2dxActivity {

    public static JniHelperActivity jniHelperActivity = null;

    /**
     * Returns the instance recorded by onCreate, or builds and caches a new one with new when none
     * has been recorded yet.
     */
    public static Object getInstance(){
        if(jniHelperActivity == null){
            jniHelperActivity = new JniHelperActivity();
        }
        return jniHelperActivity;
    }

    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    private static final String HASHED_DEVICE_ID = "INSERT_YOUR_HASHED_DEVICE_ID_HERE";
    private AdView adView;

    // Static entry points post their requests through this handler
    public static Handler myHandler;
    static {
        // The static initializer loads libcocos2dcpp when the class is first loaded, before any
        // instance or onCreate exists.
        System.loadLibrary("cocos2dcpp");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This assignment makes the static request methods reach this instance's handler; before
        // it, their messages are lost.
        myHandler = mHandler;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        showAdMobContent();
        _appActiviy = this;
        jniHelperActivity = this;

    }

    private void showAdMobContent() {
        // WRAP_CONTENT sizes the params to the banner itself, so only the gravity set next decides
        // where it sits in the content frame.
        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        AdView adMobBannerView = createAdMobContent(this, AdSize.BANNER);
        // Each show*AdMob helper overwrites gravity on the same params object and returns it, so
        // if several are chained, the last one applied wins.
        fParams = showBottomAdMob(fParams);
        addContentView(adMobBannerView, fParams);
    }

    private AdView createAdMobContent(Context cotext, AdSize adSize) {

        // The banner is kept in the adView field because the handler's runnables reach it later
        // through _appActiviy.adView.
        adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId(AD_UNIT_ID);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // loadAd starts fetching an ad at once, even though the view is about to be made
        // invisible.
        adView.loadAd(adRequest);
        adView.setBackgroundColor(Color.BLACK);
        adView.setBackgroundColor(Color.TRANSPARENT);
        // Banner starts hidden until showAdMob() is called
        adView.setEnabled(false);
        adView.setVisibility(View.INVISIBLE);
        return adView;
    }

    private FrameLayout.LayoutParams showTopAdMob(FrameLayout.LayoutParams fParams) {
        fParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        return fParams;
    }

    private FrameLayout.LayoutParams showBottomAdMob(FrameLayout.LayoutParams fParams) {
        fParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        return fParams;
    }

    private FrameLayout.LayoutParams showLeftAdMob(FrameLayout.LayoutParams fParams) {
        fParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        return fParams;
    }

    private FrameLayout.LayoutParams showRightAdMob(FrameLayout.LayoutParams fParams) {
        fParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        return fParams;
    }

    private FrameLayout.LayoutParams showCentreAdMob(FrameLayout.LayoutParams fParams) {
        fParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        return fParams;
    }

    // Message codes handled by mHandler
    public static final int EXIT_GAME_SHOW_DIALOG = 1;

    public static final int GAME_SHOW_ADMOB = 2;

    public static final int GAME_HIDE_ADMOB = 3;


    private static JniHelperActivity _appActiviy = null;

    /**
     * A Handler built with no arguments binds to the Looper of the thread constructing it, here
     * the thread that creates the activity. Codes other than the three constants fall through to
     * default and are ignored.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case EXIT_GAME_SHOW_DIALOG:
                    AlertDialog dlg = new AlertDialog.Builder(JniHelperActivity.this)
                            .setMessage("Are you sure exit game?")
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // System.exit ends the whole process, native engine
                                            // included, not only this activity.
                                            System.exit(0);
                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                    dlg.show();
                    break;

                case GAME_SHOW_ADMOB:
                    // runOnUiThread runs the task at once if already on the UI thread, otherwise
                    // posts it there.
                    _appActiviy.runOnUiThread(new Runnable() {
                        public void run() {
                            // Both checks make a repeated show request a no-op; enabled state and
                            // visibility always change together.
                            if(!_appActiviy.adView.isEnabled()){
                                _appActiviy.adView.setEnabled(true);
                            }
                            if(_appActiviy.adView.getVisibility() == View.INVISIBLE){
                                _appActiviy.adView.setVisibility(View.VISIBLE);
                            }

                        }
                    });

                    break;

                case GAME_HIDE_ADMOB:
                    _appActiviy.runOnUiThread(new Runnable() {
                        public void run() {
                            if(_appActiviy.adView.isEnabled()){
                                _appActiviy.adView.setEnabled(false);
                            }
                            // Testing != INVISIBLE covers both VISIBLE and GONE, so either ends as
                            // INVISIBLE.
                            if(_appActiviy.adView.getVisibility() != View.INVISIBLE){
                                _appActiviy.adView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                    break;


                default:
                    break;
            }
        }

    };

    public static void exitGame() {
        try {
            // obtainMessage returns a pooled Message already targeted at myHandler, and
            // sendToTarget only enqueues it. This method therefore returns without waiting for the
            // dialog, and any exception is swallowed.
            Message msg = myHandler.obtainMessage();
            msg.what = EXIT_GAME_SHOW_DIALOG;
            msg.sendToTarget();
        } catch (Exception e) {
        }
    }

    public static void showAdMob(){
        try {
            // Uses the same queue-and-return pattern with GAME_SHOW_ADMOB.
            Message msg = myHandler.obtainMessage();
            msg.what = GAME_SHOW_ADMOB;
            msg.sendToTarget();
        } catch (Exception e) {
        }
    }
    public static void hideAdMob(){
        try {
            // Uses the same pattern with GAME_HIDE_ADMOB.
            Message msg = myHandler.obtainMessage();
            msg.what = GAME_HIDE_ADMOB;
            msg.sendToTarget();
        } catch (Exception e) {
        }
    }
}
