/*
 * Tests what the three PDF viewers show, and shares open() and VIEWERS with BannerTest. open()
 * starts a viewer as a list row would, with a boxed selectedId. The tests read the page state back
 * from the title and check that each viewer returns to the page it was left on.
 */
package com.qualetia.fundamentalphysics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewersTest {
    static final List<Class<? extends Activity>> VIEWERS = Arrays.asList(SecondActivity.class, Answers.class, Hint.class);

    /**
     * setup() runs create, start and resume, so the PDF has loaded and the title is set before the
     * controller returns.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Integer selectedId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("selectedId", selectedId);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static String title(ActivityController<? extends Activity> screen) {
        return screen.get().getTitle().toString();
    }

    @Test
    public void chapterShowsItsPagesAndOpensItsHint() {
        SecondActivity chapter = open(SecondActivity.class, 2).get();
        // Id 2 is the third chapter, which has 22 pages, and the title counts pages from 1.
        assertEquals("Chapter_3, Page 1/22", chapter.getTitle().toString());
        assertEquals("To Scroll use Page Number Button", ShadowToast.getTextOfLatestToast());

        chapter.findViewById(R.id.hint).performClick();
        Intent hintIntent = shadowOf(chapter).getNextStartedActivity();
        assertEquals(Hint.class.getName(), hintIntent.getComponent().getClassName());
        // The hint is opened for the same zero-based chapter id as the chapter that opened it.
        assertEquals(2, hintIntent.getSerializableExtra("selectedId"));
        Hint hint = Robolectric.buildActivity(Hint.class, hintIntent).setup().get();
        assertEquals("Answers, Page 1/13", hint.getTitle().toString());

        shadowOf(hint).clickMenuItem(android.R.id.home);
        assertTrue(hint.isFinishing());
        shadowOf(chapter).clickMenuItem(android.R.id.home);
        assertTrue(chapter.isFinishing());
    }

    @Test
    public void answersShowTheChaptersAnswerPages() {
        // Id 0 gives Ch_1_Answer with 6 pages, and id 8 gives Ch_9_Answer with a single page.
        assertEquals("Ch_1_Answer, Page 1/6", title(open(Answers.class, 0)));
        assertEquals("Ch_9_Answer, Page 1/1", title(open(Answers.class, 8)));
    }

    @Test
    public void eachViewerReopensAtThePageLeft() {
        for (Class<? extends Activity> screen : VIEWERS) {
            ActivityController<? extends Activity> left = open(screen, 2);
            // The chapter viewer names its PDF pdfBook, while Answers and Hint both use pdfHint.
            PDFView pdf = left.get().findViewById(screen == SecondActivity.class ? R.id.pdfBook : R.id.pdfHint);
            // jumpTo(3) is the fourth page, which the title shows as "Page 4/". Id 2 is used for
            // every viewer so that the fourth page exists.
            pdf.jumpTo(3);
            // Pausing and stopping stands for leaving the screen, which is when the page is
            // expected to be kept.
            left.pause().stop();
            assertTrue(screen + " reopens there", title(open(screen, 2)).contains("Page 4/"));
            // The chapter viewers keep a page per chapter; Hint keeps one page for all.
            assertEquals(screen + " in another chapter", screen == Hint.class, title(open(screen, 3)).contains("Page 4/"));
        }
    }
}
