/*
 * Robolectric tests of the baby album. One test fills in the profile through the edit screen and
 * its child screens, then checks the preferences and the album header. The other adds timeline
 * photos, checks the LitePal rows and the day card, and then edits that day. Screens started for a
 * result are finished by the test, and deliver hands their results back, because the runner does
 * not return them on its own.
 */
package com.vr9.cv62.tvl;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.dalnenor.All2PhotoActivity;
import com.vr9.cv62.tvl.dalnenor.AmendInfoActivity;
import com.vr9.cv62.tvl.dalnenor.GetNameActivity;
import com.vr9.cv62.tvl.dalnenor.ImageCropActivity;
import com.vr9.cv62.tvl.dalnenor.PhotoEditActivity;
import com.vr9.cv62.tvl.dalnenor.bean.BabyData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The baby album: the profile (name, sex, birthday, head photo), timeline photos and a day's edit. */
@RunWith(RobolectricTestRunner.class)
public class BabyAlbumTest {

    private static DalneNorActivity openAlbum() {
        MainActivity main = Steps.startToMain();
        // The album is reached from the beats tab, then its baby photo entry.
        Steps.tap(main, R.id.rl_main_beats);
        Steps.tap(main, R.id.iv_baby_photo);
        return Steps.follow(DalneNorActivity.class);
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    private static void deliver(Activity to, Activity from) {
        // Robolectric keeps the finished screen's result code and intent. receiveResult passes
        // them to the starter's onActivityResult, and idle runs the work that handling posts.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Steps.idle(1);
    }

    /** AmendInfoActivity drops a tap that comes within a second of the last: the user pauses first. */
    private static void tapLater(AmendInfoActivity amend, int id) {
        // Moving the stored time back one second makes the next tap count as a slow one.
        amend.lastClickTime -= 1000;
        Steps.tap(amend, id);
    }

    @Test
    public void profileIsStoredAndShown() {
        DalneNorActivity album = openAlbum();
        Steps.tap(album, R.id.cl_edit);
        AmendInfoActivity amend = Steps.follow(AmendInfoActivity.class);

        tapLater(amend, R.id.cls_input_name);
        GetNameActivity name = Steps.follow(GetNameActivity.class);
        ((EditText) name.findViewById(R.id.et_text)).setText("小宝");
        // Saving finishes the name screen with its result, which deliver then hands to the edit
        // screen.
        Steps.tap(name, R.id.tv_save);
        deliver(amend, name);
        tapLater(amend, R.id.cls_input_sex);
        Steps.tap(amend, R.id.iv_sex_girl);
        tapLater(amend, R.id.cls_input_birth);
        // Confirms the date dialog with its preset date. Later only the start of the age text is
        // compared with the stored birth date.
        Steps.tap(amend, R.id.iv_dialog_select);

        Steps.addAlbumPhoto();
        tapLater(amend, R.id.ll_head_input);
        // Picks the album instead of the camera in the head-photo dialog, which opens the photo
        // picker.
        tapLater(amend, R.id.rl_dialog_album);
        All2PhotoActivity picker = Steps.follow(All2PhotoActivity.class);
        ((RecyclerView) picker.findViewById(R.id.rc_all_photo)).getChildAt(0).performClick();
        ImageCropActivity crop = Steps.follow(ImageCropActivity.class);
        Steps.tap(crop, R.id.tv_done);
        // Results travel back in reverse order of opening: from crop to picker, then from picker
        // to the edit screen.
        deliver(picker, crop);
        deliver(amend, picker);
        // Completing stores the profile and finishes the edit screen.
        tapLater(amend, R.id.btn_complete);

        assertTrue(amend.isFinishing());
        assertEquals("女", PreferenceUtil.getString("sex", ""));
        String headPath = PreferenceUtil.getString("headPath", "");
        assertTrue(headPath, new File(headPath).length() > 0);
        // Resuming the album by hand makes it show the stored profile again.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(album);
        assertEquals("小宝", ((TextView) album.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) album.findViewById(R.id.tv_age)).getText().toString()
                .startsWith(PreferenceUtil.getString("babyBirth", "-")));
    }

    @Test
    public void addedPhotosBecomeADayCard() {
        DalneNorActivity album = openAlbum();
        Steps.addAlbumPhoto();
        Steps.tap(album, R.id.btn_add);
        // Child 1 is clicked because child 0 is the day's title row, as the item count further
        // down shows.
        TimePhotoActivity pick = Steps.follow(TimePhotoActivity.class);
        ((RecyclerView) pick.findViewById(R.id.gvImage)).getChildAt(1).findViewById(R.id.cl_photo).performClick();
        Steps.tap(pick, R.id.tv_next);
        // No birth date yet: the date dialog comes first, then the result 128
        Steps.tap(pick, R.id.iv_dialog_select);
        // Without a stored birth date, the pick screen finishes with 128 only after the date
        // dialog is confirmed.
        assertEquals(128, shadowOf(pick).getResultCode());
        deliver(album, pick);
        assertEquals(1, LitePal.findAll(BabyData.class).size());
        assertEquals(View.GONE, album.findViewById(R.id.rtl_no_data).getVisibility());

        // With the birth date stored, "完成" saves at once and the album hears event 13
        Steps.addAlbumPhoto();
        // The second tap on btn_add comes right after the first, so it is made after a pause.
        Steps.tapAfterPause(album, R.id.btn_add);
        pick = Steps.follow(TimePhotoActivity.class);
        RecyclerView grid = pick.findViewById(R.id.gvImage);
        assertEquals(2, grid.getAdapter().getItemCount()); // the day's title and the new photo only
        grid.getChildAt(1).findViewById(R.id.cl_photo).performClick();
        Steps.tap(pick, R.id.tv_next);
        assertTrue(pick.isFinishing());
        // Two rows give only one card, because both photos fall on the same day and its count
        // reads 2.
        assertEquals(2, LitePal.findAll(BabyData.class).size());
        RecyclerView cards = album.findViewById(R.id.rv_list);
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("2", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());

        // A tap on the day's card edits that day: its two photos come selected, one is taken out
        Steps.clickLater(cards.getChildAt(0).findViewById(R.id.cl_photo));
        PhotoEditActivity edit = Steps.follow(PhotoEditActivity.class);
        ((RecyclerView) edit.findViewById(R.id.gvImage)).getChildAt(1).findViewById(R.id.cl_photo).performClick();
        // Both photos of the day come pre-selected, so deselecting one leaves the button count at
        // 1.
        assertEquals("完成(1)", ((TextView) edit.findViewById(R.id.tv_next)).getText().toString());
        Steps.tap(edit, R.id.tv_next);
        assertTrue(edit.isFinishing());
        // Finishing the edit removes the deselected photo's row, and the open album card shows the
        // new count without being resumed.
        assertEquals(1, LitePal.findAll(BabyData.class).size());
        assertEquals("1", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
    }
}
