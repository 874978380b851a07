/*
 * Drives UpdateInfoActivity under Robolectric through a full profile edit for a logged-in user. It
 * first checks that an empty name is refused, then runs the avatar path: photo tap, gallery pick,
 * a recreation of the screen while the gallery is open, a crop, and an upload. It then sets name,
 * sex and birth year and saves them. The order matters: the crop request only exists after the
 * gallery result, and the crop's output file must be written before the crop result arrives. The
 * saved values are read back from the backend through AppTestSupport's get, so the check covers
 * what was stored, not just the form.
 */
package com.pellefen.pellefen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pellefen.pellefen.bean.User;
import com.pellefen.pellefen.main.me.ui.UpdateInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestSupport {

    /** A small JPEG, as the gallery and the crop app leave it. */
    private static File picture(String name) throws Exception {
        // Paths are taken relative to external storage, so a name such as DCIM/photo.jpg resolves
        // under it. The parent folders are created first because ImageIO.write cannot open a file
        // in a folder that does not exist yet.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        // The 600x600 image is plain RGB with no alpha, a format the JPEG writer accepts.
        ImageIO.write(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Name, sex, birth year and an avatar from the gallery (cropped, uploaded), saved. */
    @Test
    public void editsTheProfile() throws Exception {
        User user = loggedInUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        ActivityController<UpdateInfoActivity> controller = Robolectric.buildActivity(UpdateInfoActivity.class).setup();
        UpdateInfoActivity profile = controller.get();
        // setup() takes the activity through create, start and resume, so by now the form is
        // filled from the logged-in user, whose name this assertion fixes as 张三.
        assertEquals("张三", text(profile, R.id.et_name));

        ((EditText) profile.findViewById(R.id.et_name)).setText("");
        profile.findViewById(R.id.btn_update_info).performClick();
        assertEquals("姓名不能为空", toast());

        profile.findViewById(R.id.iv_photo).performClick();
        // Option 1 of the dialog opened by the photo tap must be the gallery, since the next
        // started activity is asserted to be ACTION_PICK.
        chooseOption(1);
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // the system recreates the screen while the gallery is open
        profile = controller.recreate().get();
        // Robolectric matches the result to its request by the started intent, so the gallery
        // intent captured before recreation is passed back.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("DCIM/photo.jpg"))));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop app is expected to write to the file URI in EXTRA_OUTPUT; only if the activity
        // names one does this line find a path.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Cutting off the storage path plus its separator turns /sdcard/a/crop.jpg into
        // a/crop.jpg, the relative name picture() expects, so a real JPEG sits where the crop
        // would have left it.
        picture(output.getPath().substring(Environment.getExternalStorageDirectory().getPath().length() + 1));
        // The result data is null because the crop writes to EXTRA_OUTPUT; the activity must read
        // and upload that file itself.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload runs asynchronously, so the test waits for its success toast before going on.
        waitForToast("图片上传成功！");

        ((EditText) profile.findViewById(R.id.et_name)).setText("王五");
        profile.findViewById(R.id.ll_sex).performClick();
        chooseOption(1);
        profile.findViewById(R.id.tv_year).performClick();
        // The assertion ties list index 90 to 1990, so changing the start or order of the year
        // list breaks this step.
        chooseOption(90);
        assertEquals("1990", text(profile, R.id.tv_year));

        profile.findViewById(R.id.btn_update_info).performClick();
        waitForToast("修改成功");
        // The api_auth_key of the logged-in user selects whose settings come back.
        JsonObject saved = get("other/get_settings/user?api_auth_key=" + user.getApi_auth_key()).getAsJsonObject("user");
        assertEquals("王五", saved.get("name").getAsString());
        assertEquals("女", saved.get("sex").getAsString());
        assertEquals("1990", saved.get("birth_year").getAsString());
        // Only the uploads/ prefix is checked, since the test does not fix the rest of the stored
        // picture path.
        assertTrue(saved.get("picture").getAsString().startsWith("uploads/"));
    }
}
