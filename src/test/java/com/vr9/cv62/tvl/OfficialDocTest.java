/*
 * Opens the official-document texts from the main screen and checks the list. It must hold
 * twenty-five entries, and tapping a content row copies its text to the clipboard. The last entry
 * is a plain disclaimer with no click listener, and the security notice is visible.
 */
package com.vr9.cv62.tvl;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.educationofficialdoc.ui.EducationOfficialDocActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The official-document texts: the list, a tap copies one, the refused licence shows its warning. */
@RunWith(RobolectricTestRunner.class)
public class OfficialDocTest {

    @Test
    public void tapCopiesATextAndTheLicenceWarningShows() {
        MainActivity main = Steps.startToMain();
        Steps.tapAfterPause(main, R.id.iv_edu_text);
        EducationOfficialDocActivity doc = Steps.follow(EducationOfficialDocActivity.class);
        RecyclerView list = doc.findViewById(R.id.rv_edu_official_doc);
        assertEquals(25, list.getAdapter().getItemCount());
        // Uses the second laid-out row. Its shown content must equal the clip, and the clip must
        // equal the expected text.
        View row = list.getChildAt(1);
        row.performClick();
        ClipboardManager clipboard = (ClipboardManager) doc.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(((TextView) row.findViewById(R.id.tv_content)).getText().toString(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("清华大学(始建于1911年)：自强不息，厚德载物", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The last entry is the disclaimer, which copies nothing
        list.scrollToPosition(24);
        Steps.idle(1);
        View disclaimer = list.findViewHolderForAdapterPosition(24).itemView;
        assertEquals("以上内容整理自公开资料，仅供参考", ((TextView) disclaimer).getText().toString());
        // The disclaimer row is a bare TextView, cast directly, and it carries no click listener.
        assertFalse(disclaimer.hasOnClickListeners());
        assertEquals(View.VISIBLE, doc.findViewById(R.id.tvSecurity).getVisibility());
    }
}
