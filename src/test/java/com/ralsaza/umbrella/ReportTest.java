/*
 * Tests the fault-report screen and the avatar change, which both pick album images and upload
 * them before sending a request that carries the upload keys. pickPhoto answers the activity's
 * pending pick intent with a content uri whose stream is a small PNG registered on the shadow
 * content resolver. The assertions read back what the test server recorded and what
 * MyUtils.loginData holds.
 */
package com.ralsaza.umbrella;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Views.EditProfileActivity;
import com.ralsaza.umbrella.Views.ErrorReportActivity;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J8 fault report and J21's avatar change: album picks, uploads and the requests carrying their keys. */
public class ReportTest extends AppTest {

    /** Picks a photo the way the album answers: the started pick intent gets a content uri back. */
    static void pickPhoto(Activity a, String name) {
        // An 8x8 PNG built in memory; its pixels do not matter, it only has to decode as an image.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://album/photos/" + name);
        // The supplier makes a new stream on each open, so the app can read the uri more than
        // once.
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        // Call this only after the click that starts the pick: it takes the next started intent,
        // and with none the getAction call fails.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Runs the work that the result handler posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void faultReportTypesExclusiveAndSubmit() throws Exception {
        loginAs("13800000001");
        ErrorReportActivity a = launch(ErrorReportActivity.class);
        LinearLayout rows = (LinearLayout) a.findViewById(R.id.group_layout);
        // The types load from the server, so the test waits until three radio rows exist.
        waitFor(() -> rows.getChildCount() == 3);
        List<RadioButton> buttons = new ArrayList<>();
        for (int r = 0; r < 3; r++) {
            RadioGroup row = (RadioGroup) rows.getChildAt(r);
            // The first two rows hold two buttons and the last holds one, so buttons gets 5
            // entries, indexes 0 to 4.
            assertEquals(r < 2 ? 2 : 1, row.getChildCount());
            for (int i = 0; i < row.getChildCount(); i++) buttons.add((RadioButton) row.getChildAt(i));
        }
        assertEquals("无法开门", buttons.get(0).getText().toString());
        assertEquals("其他问题", buttons.get(4).getText().toString());

        a.findViewById(R.id.submit).performClick();
        assertEquals("请选择上报类型", latestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        buttons.get(0).performClick();
        buttons.get(3).performClick();
        // The buttons sit in different RadioGroups, yet picking 0 and then 3 leaves only 3
        // checked, so the screen keeps them exclusive across rows.
        for (int i = 0; i < 5; i++) assertEquals(i == 3, buttons.get(i).isChecked());

        ((EditText) a.findViewById(R.id.address)).setText("人民广场站东口");
        ((EditText) a.findViewById(R.id.comment)).setText("二维码看不清");
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> "上报成功".equals(latestToast()));
        Map<String, String> report = server.getFailureReports().get(0);
        // Button 3 is sent as failure_type qrcode_broken.
        assertEquals("qrcode_broken", report.get("failure_type"));
        assertEquals("人民广场站东口", report.get("detail_address"));
        assertEquals("二维码看不清", report.get("remark"));
        // No photo was picked, so the report carries no image key.
        assertNull(report.get("image"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void faultReportUploadsEveryPhoto() throws Exception {
        loginAs("13800000001");
        ErrorReportActivity a = launch(ErrorReportActivity.class);
        LinearLayout photos = (LinearLayout) a.findViewById(R.id.photos);
        // Each pick fills slot i and adds a new empty slot up to four, so the child counts run 2,
        // 3, 4, 4.
        for (int i = 0; i < 4; i++) {
            photos.getChildAt(i).findViewById(R.id.photo).performClick();
            pickPhoto(a, "p" + i);
            assertEquals(Math.min(i + 2, 4), photos.getChildCount());
        }
        LinearLayout rows = (LinearLayout) a.findViewById(R.id.group_layout);
        waitFor(() -> rows.getChildCount() > 0);
        ((RadioGroup) rows.getChildAt(0)).getChildAt(1).performClick();
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> server.getFailureReports().size() == 1);
        Map<String, String> report = server.getFailureReports().get(0);
        assertEquals("cannot_return", report.get("failure_type"));
        java.util.Set<String> keys = new java.util.HashSet<>();
        // All four image fields must hold a failure_reports/ key with an upload stored on the
        // server; the set of size 4 shows each key is distinct.
        for (String k : new String[]{"image", "image2", "image3", "image4"}) {
            assertTrue(report.get(k).startsWith("failure_reports/"));
            assertNotNull(server.getUpload(report.get(k)));
            keys.add(report.get(k));
        }
        assertEquals(4, keys.size());
    }

    @Test
    public void avatarChangeUploadsAndUpdatesProfile() throws Exception {
        loginAs("13800000001");
        EditProfileActivity a = launch(EditProfileActivity.class);
        // Save stays disabled until a new photo has been picked.
        assertFalse(a.findViewById(R.id.edit_profile).isEnabled());
        a.findViewById(R.id.change_head_text).performClick();
        pickPhoto(a, "avatar");
        assertTrue(a.findViewById(R.id.edit_profile).isEnabled());
        waitFor(() -> { // Picasso batches its results 200 ms on the looper clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) a.findViewById(R.id.user_head)).getDrawable() != null;
        });
        a.findViewById(R.id.edit_profile).performClick();
        waitFor(() -> MyUtils.loginData.getAvatar() != null);
        assertEquals("更新成功", latestToast());
        // Drops everything up to /qiniu/files/ to get the storage key, so an avatar URL ending in
        // /qiniu/files/avatars/<id>/x yields avatars/<id>/x.
        String key = MyUtils.loginData.getAvatar().replaceFirst(".*/qiniu/files/", "");
        assertTrue(key.startsWith("avatars/" + MyUtils.loginData.getId() + "/"));
        // The saved avatar URL must not contain the access token.
        assertFalse(MyUtils.loginData.getAvatar().contains(MyUtils.loginData.getAccess_token()));
        assertNotNull(server.getUpload(key));
        // Changing the avatar leaves the name as it was.
        assertEquals("小雨", MyUtils.loginData.getName());
    }
}
