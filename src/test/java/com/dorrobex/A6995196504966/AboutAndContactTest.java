/*
 * Robolectric tests for the about screen (version display, update check, APK download) and the
 * contact screen (listing and sending suggestions). Each test first sets up the fake shop server's
 * replies through server.state, then drives the screens. Asynchronous work is waited for with
 * waitFor and waitToast, helpers inherited from PersonalScreens.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrobex.A6995196504966.activity.AboutActivity;
import com.dorrobex.A6995196504966.activity.ContactActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** 关于我们 (version, update check and download) and 联系我们 (suggestions). */
public class AboutAndContactTest extends PersonalScreens {

    @Test
    public void j131_aboutShowsVersionAndOpensContact() {
        AboutActivity a = open(AboutActivity.class);
        // The label joins the app name with the version name 3.0.6.
        assertEquals("立务微源3.0.6", text(a, R.id.tv_nowversion));
        click(a, R.id.r_contact_us);
        assertEquals(ContactActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void j132_newerVersionIsDownloadedAndHandedToTheInstaller() {
        // The server announces version 307, above the 306 that the same-version test below treats
        // as current, plus a relative download path.
        server.state.version.apk = "307";
        server.state.version.apk_update_url = "download/shop-307.apk";
        String pkg = app().getPackageName();
        File apk = new File(Environment.getExternalStorageDirectory(), "DownLoad/shop-307.apk");
        // The installed package and the archive at the download path report the same package name
        // and signer, so any comparison between the installed app and the downloaded file sees a
        // match.
        Signature[] signer = {new Signature("0a0b0c")};
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = signer;
        PackageInfo archive = new PackageInfo();
        archive.packageName = pkg;
        archive.signatures = signer;
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        AboutActivity a = open(AboutActivity.class);
        click(a, R.id.r_checkversion);
        // The update dialog appears only after the version request answers, so the test waits for
        // it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新提示", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array holds the intent because the lambda can capture only effectively
        // final locals.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = started(a)) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer receives a content URI from the app's FileProvider under the download
        // path, not a file path.
        assertEquals("content://" + pkg + ".fileprovider/download/shop-307.apk", install[0].getData().toString());
        assertEquals("stand-in apk".length(), apk.length());
    }

    @Test
    public void sameVersionIsReportedAsLatest() {
        // When the server's version equals the app's, a toast is shown and no dialog appears.
        server.state.version.apk = "306";
        AboutActivity a = open(AboutActivity.class);
        click(a, R.id.r_checkversion);
        waitToast("当前已是最新版本");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private ContactActivity contact() {
        login("wangxm");
        ContactActivity a = open(ContactActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_contact);
        // The wait covers both a non-empty adapter and laid-out children, so callers can read
        // getChildAt(0) at once.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return a;
    }

    @Test
    public void j133_contactListsMySuggestionsWithReplies() {
        ContactActivity a = contact();
        View row = ((RecyclerView) a.findViewById(R.id.rv_contact)).getChildAt(0);
        assertEquals("2024-04-10 09:00:00", ((TextView) row.findViewById(R.id.tv_create_time)).getText().toString());
        assertEquals("感谢建议，已安排上新", ((TextView) row.findViewById(R.id.tv_feedback)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.l_feedback).getVisibility());
    }

    @Test
    public void j133_failedListShowsTheServersMessage() {
        login("wangxm");
        // Clearing the server's tokens makes the logged-in session unknown to it, so the list
        // request fails and its message is shown as a toast.
        server.state.tokens.clear();
        open(ContactActivity.class);
        waitToast("登录超时，请重新登录");
    }

    @Test
    public void j134_suggestionIsSentAndListReloaded() {
        ContactActivity a = contact();
        click(a, R.id.tv_suggest);
        // The popup is read straight from the activity's mpopupWindow field.
        PopupWindow pop = a.mpopupWindow;
        ((TextView) pop.getContentView().findViewById(R.id.et_suggest)).setText("希望支持夜间配送");
        assertTrue(pop.getContentView().findViewById(R.id.tv_submit).performClick());
        waitToast("提交成功，感谢您的建议");
        assertFalse(pop.isShowing());
        RecyclerView list = a.findViewById(R.id.rv_contact);
        // After a submit, the list reloads to two items, and the new suggestion is stored second
        // on the server.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("希望支持夜间配送", server.state.suggests.get(1).info);
    }

    @Test
    public void blankSuggestionIsNotSent() {
        ContactActivity a = contact();
        click(a, R.id.tv_suggest);
        View content = a.mpopupWindow.getContentView();
        ((TextView) content.findViewById(R.id.et_suggest)).setText("abc");
        assertFalse(content.findViewById(R.id.tv_submit).isEnabled());
        ((TextView) content.findViewById(R.id.et_suggest)).setText("      ");
        assertTrue(content.findViewById(R.id.tv_submit).isEnabled());
        // Pressing submit with only spaces shows a prompt. After idling, the server still holds
        // just its one suggestion, so nothing was sent.
        content.findViewById(R.id.tv_submit).performClick();
        assertEquals("请提出您的建议", toast());
        idleFor(1);
        assertEquals(1, server.state.suggests.size());
    }
}
