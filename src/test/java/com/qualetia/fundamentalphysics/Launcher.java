/*
 * Keeps a stack of activity controllers that mirrors the back stack, with MainActivity at the
 * bottom and the front screen on top. After each tap, an Intent that Robolectric recorded as
 * started pushes a new screen built from that same Intent. A front screen that is finishing is
 * destroyed instead, and the one below is brought back. tap() and show() read the view tree
 * through find(), which collects matching views but hands list rows over to their adapters.
 */
package com.qualetia.fundamentalphysics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The start: runs the app from MainActivity in Robolectric and plays the taps given in -Dtaps,
 * separated by commas: a row's or a button's text, "up" for the Up arrow, or "page N" to scroll the
 * PDF to its N-th page. After each step it prints the screen, its title and the texts it shows.
 * mvn -q test -Dtest=Launcher -Dtaps="Chapter_3,page 5,up"
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Every screen below the top has been paused and stopped, so it can be brought back when the
     * one above it finishes.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void play() throws Exception {
        screens.push(Robolectric.buildActivity(MainActivity.class).setup());
        show("start");
        // Taps are not trimmed, so " up" matches nothing. With no taps given, split yields one
        // empty string, which the check below skips.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            Activity activity = screens.peek().get();
            View content = activity.findViewById(android.R.id.content);
            if (tap.equals("up")) {
                shadowOf(activity).clickMenuItem(android.R.id.home);
            } else if (tap.startsWith("page ")) {
                // Pages are numbered from 1 for the user, so "page 5" gives jumpTo(4). Only the
                // first PDFView found is scrolled, and text that is not a number throws
                // NumberFormatException.
                find(content, PDFView.class).get(0).jumpTo(Integer.parseInt(tap.substring(5)) - 1);
            } else if (!tap(content, tap)) {
                System.out.println("nothing shows \"" + tap + "\"");
                continue;
            }
            // Robolectric hands each started Intent out once, so a later step cannot push the same
            // screen twice.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                screens.peek().pause().stop();
                // The new screen is built with the very Intent that started it, so extras such as
                // selectedId reach it as they would on a device.
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.push(Robolectric.buildActivity(screen, next).setup());
            } else if (activity.isFinishing()) {
                // After Up finishes the front screen, that screen is torn down and the screen
                // below is restarted and resumed.
                screens.pop().pause().stop().destroy();
                screens.peek().restart().resume();
            }
            show(tap);
        }
    }

    /**
     * List rows are searched before plain texts, and the first row whose item text equals the tap
     * is clicked with the adapter's own id. Otherwise the first shown TextView with that text is
     * clicked, which includes buttons and check boxes. A matched row returns whatever
     * performItemClick reports, which is false when the list has no click listener.
     */
    private static boolean tap(View content, String text) {
        for (AdapterView<?> list : find(content, AdapterView.class)) {
            Adapter rows = list.getAdapter();
            for (int row = 0; row < rows.getCount(); row++) {
                if (rows.getItem(row).toString().equals(text)) {
                    return list.performItemClick(null, row, rows.getItemId(row));
                }
            }
        }
        for (TextView view : find(content, TextView.class)) {
            if (view.isShown() && view.getText().toString().equals(text)) {
                view.performClick();
                return true;
            }
        }
        return false;
    }

    /**
     * Prints one line for the screen and one for its texts. An example is "[Chapter_3]
     * SecondActivity: Chapter_3, Page 1/22". A checked box gets the prefix "[x] ". A PDF with no
     * background has not loaded and prints "(no PDF)". A white background means day mode, and any
     * other colour means night mode. The latest toast is printed and then cleared, so it shows
     * only at the step that raised it.
     */
    private void show(String step) {
        Activity activity = screens.peek().get();
        View content = activity.findViewById(android.R.id.content);
        List<String> texts = new ArrayList<>();
        for (TextView view : find(content, TextView.class)) {
            if (view.isShown()) {
                texts.add((view instanceof Checkable && ((Checkable) view).isChecked() ? "[x] " : "") + view.getText());
            }
        }
        for (AdapterView<?> list : find(content, AdapterView.class)) {
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                texts.add(list.getAdapter().getItem(row).toString());
            }
        }
        for (PDFView pdf : find(content, PDFView.class)) {
            ColorDrawable look = (ColorDrawable) pdf.getBackground();
            texts.add(look == null ? "(no PDF)" : "(PDF, page " + (pdf.getCurrentPage() + 1) + (look.getColor() == Color.WHITE ? ")" : ", night mode)"));
        }
        System.out.println("[" + step + "] " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        System.out.println("    " + String.join(" | ", texts));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("    toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    /**
     * Walks the tree depth first, parent before children. It does not enter an AdapterView, whose
     * rows are read through its adapter instead.
     */
    private static <T> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
