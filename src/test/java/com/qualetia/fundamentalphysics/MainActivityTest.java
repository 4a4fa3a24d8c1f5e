/*
 * Checks MainActivity's two lists, the Intent each row starts, and that the night-mode box reaches
 * a viewer opened after it is ticked. The flag is a static field that outlives every activity, so
 * it is reset to day mode after each test.
 */
package com.qualetia.fundamentalphysics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void dayMode() {
        MainActivity.isNightMode = false;
    }

    /**
     * Clicks with the row as its id and returns the Intent Robolectric recorded, or null if the
     * row started nothing.
     */
    private static Intent tapRow(MainActivity main, int listId, int row) {
        ((ListView) main.findViewById(listId)).performItemClick(null, row, row);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void rowsStartTheirViewerWithTheirId() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView chapters = main.findViewById(R.id.chapters);
        ListView answers = main.findViewById(R.id.answers);
        // Labels count from 1 while positions count from 0, so position 44 reads "Chapter_45".
        assertEquals("Chapter_45", chapters.getItemAtPosition(44));
        assertEquals(45, chapters.getCount());
        assertEquals("Ch_34_Answer", answers.getItemAtPosition(33));
        assertEquals(34, answers.getCount());

        Intent chapter = tapRow(main, R.id.chapters, 2);
        assertEquals(SecondActivity.class.getName(), chapter.getComponent().getClassName());
        // Position 2, the row "Chapter_3", sends selectedId 2. The id stays zero-based, and it
        // travels as an Integer extra.
        assertEquals(Integer.valueOf(2), chapter.getSerializableExtra("selectedId"));
        Intent answer = tapRow(main, R.id.answers, 0);
        assertEquals(Answers.class.getName(), answer.getComponent().getClassName());
        assertEquals(Integer.valueOf(0), answer.getSerializableExtra("selectedId"));
    }

    @Test
    public void nightModeReachesTheViewerOpenedAfterIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click toggles the box, and the listener copies the new state into the static flag.
        main.findViewById(R.id.nightMode).performClick();
        assertTrue(MainActivity.isNightMode);

        // The viewer is built from the Intent that MainActivity started, so it opens the same way
        // a real tap would. The stub PDFView paints a non-white background only when night mode is
        // passed to it.
        SecondActivity chapter = Robolectric.buildActivity(SecondActivity.class, tapRow(main, R.id.chapters, 2)).setup().get();
        ColorDrawable look = (ColorDrawable) chapter.findViewById(R.id.pdfBook).getBackground();
        assertNotEquals(Color.WHITE, look.getColor());
    }
}
