/*
 * Checks three app-wide hooks in Robolectric: the WeChat refresh broadcast registering the app
 * with WXAPIFactory, the update check that the main pager runs at start, and DownLoadService
 * saving a file from the server. The update test first opens the pager at the server's seeded
 * version and sees no prompt. It then raises the server's version, reopens the pager, and follows
 * the prompt to an install intent and the saved APK.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.dorrobex.A6995196504966.activity.MainPagerActivity;
import com.dorrobex.A6995196504966.service.DownLoadService;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** WeChat registration, update check and download service (J150, J154, J155); push and customer service are tested at login and in the personal centre. */
public class MemberHooksTest extends MemberScreens {

    @Test
    public void j150_wxRefreshBroadcastRegistersTheApp() {
        // Cleared so that the check below can only pass through this broadcast.
        WXAPIFactory.registeredApps.clear();
        app().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        waitFor(() -> WXAPIFactory.registeredApps.contains("YOUR_WECHAT_APP_ID"));
    }

    /** J154: the main pager checks for an update when it starts; the seed's version is the app's own. */
    @Test
    public void j154_updateCheckAtStartDownloadsAndInstallsANewerVersion() throws Exception {
        DataUtil.setIsFirst(app(), true);
        open(MainPagerActivity.class);
        // No dialog can be awaited, so two seconds of wall time pass to let any check finish
        // before the test asserts that none came.
        long until = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A version above the app's makes the second start find an update.
        server.state.version.apk = "400";
        Activity a = open(MainPagerActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检查到有新版本，是否更新", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting downloads the file, then starts an ACTION_VIEW intent typed as an Android
        // package to install it.
        Intent install = waitStarted(a, i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "DownLoad/shop-306.apk");
        // The downloaded file holds exactly the body the server serves for it.
        assertEquals("stand-in apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    /** Also: a sticky restart without an intent stops the service instead of crashing it. */
    @Test
    public void j155_downloadServiceSavesTheFileAndSetsTheFlag() {
        Intent i = new Intent().putExtra("url", server.url() + "/images/ad/1.jpg");
        // startCommand delivers the intent that carries the url.
        Robolectric.buildService(DownLoadService.class, i).create().startCommand(0, 1);
        // The flag turns "1" once the download is done, so the file is checked only after that.
        waitFor(() -> "1".equals(DataUtil.getAdvFlagSharedPreferences(app()).getString("flag", null)));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DownLoad/1.jpg").length() > 0);
        DownLoadService restarted = Robolectric.buildService(DownLoadService.class).create().get();
        // A null intent is what a sticky restart passes.
        restarted.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }
}
