/*
 * Each override calls super first and only then the plug-ins, so the plug-ins run after the
 * platform has done its part, in the order SDKWrapper lists them. The plug-in list is built in
 * GameApplication. Android runs its onCreate before creating any Activity, so the list already
 * exists when these callbacks run.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game's launcher Activity; the engine draws the game, and every callback reaches each plug-in.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the Activity lets SDKClass.init keep it as the current Activity, which RunMainUI
        // and getContext rely on afterwards.
        SDKWrapper.getInstance().each(sdk -> sdk.init(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKWrapper.getInstance().each(sdk -> sdk.onStart());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().each(sdk -> sdk.onRestart());
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().each(sdk -> sdk.onResume());
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().each(sdk -> sdk.onPause());
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().each(sdk -> sdk.onStop());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().each(sdk -> sdk.onDestroy());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().each(sdk -> sdk.onNewIntent(intent));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKWrapper.getInstance().each(sdk -> sdk.onConfigurationChanged(newConfig));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKWrapper.getInstance().each(sdk -> sdk.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Plug-ins write into the same Bundle after the platform has saved its own state, so their
        // entries are saved along with it.
        SDKWrapper.getInstance().each(sdk -> sdk.onSaveInstanceState(outState));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this only when there is saved state, after onStart.
        SDKWrapper.getInstance().each(sdk -> sdk.onRestoreInstanceState(savedInstanceState));
    }

    /** The plug-ins decide what back does: Play800 shows Houlang's exit view or finishes. */
    @Override
    public void onBackPressed() {
        // super is not called here, so back neither finishes the Activity nor does anything else
        // unless a plug-in acts.
        SDKWrapper.getInstance().each(sdk -> sdk.onBackPressed());
    }
}
