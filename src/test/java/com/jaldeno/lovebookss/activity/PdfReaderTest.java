/*
 * Drives PdfReader under Robolectric with a PdfRenderer shadow and checks what the user sees and
 * what it records. Covers first-page rendering, page turning, the last page saved in the
 * "lastPageA41" preferences, the interstitial requests counted from log lines, the drawer and the
 * store links. Every test opens a book through open(), which takes the activity through its full
 * start-up. The helpers then read state back from preferences, from the process's open descriptors
 * and from the captured log.
 */
package com.jaldeno.lovebookss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.jaldeno.lovebookss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PdfReaderTest {

    private static ActivityController<PdfReader> open(String pdfName, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfReader.class)
                .putExtra("pdfname", pdfName)
                .putExtra("title", title);
        // setup() carries the activity through create, start, resume and visible, so the first
        // page has already been requested when the test gets the activity.
        return Robolectric.buildActivity(PdfReader.class, intent).setup();
    }

    /** The page that PdfReader last showed, as it records it. */
    private static int shownPage(String key) {
        // The key is "lastPageA" plus the book's number; -1 means PdfReader never recorded a page
        // for that book.
        return RuntimeEnvironment.getApplication().getSharedPreferences("lastPageA41", Context.MODE_PRIVATE).getInt(key, -1);
    }

    /** The descriptors that this process holds open on a file. */
    private static int openDescriptors(File file) throws IOException {
        // Canonicalising the path lets it match the resolved targets that readSymbolicLink returns
        // for /proc/self/fd entries.
        Path target = file.getCanonicalFile().toPath();
        int count = 0;
        // /proc/self/fd lists every descriptor this process holds as a symbolic link, so this
        // helper works only on a host that has /proc.
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                try {
                    // A descriptor can close between the listing and the read (the directory
                    // stream's own among them), so a failed read is skipped instead of failing the
                    // count.
                    count += Files.readSymbolicLink(descriptor).equals(target) ? 1 : 0;
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        return count;
    }

    private static int interstitials() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PTAManager")) {
            // Only the exact "interstitial" message counts; the "banner" line logged under the
            // same tag is ignored.
            count += item.msg.equals("interstitial") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void opensTheBookAtItsFirstPage() throws IOException {
        PdfReader reader = open("a1.pdf", "عاشقانه 1").get();

        Bitmap page = ((BitmapDrawable) ((ImageView) reader.findViewById(R.id.pdfview)).getDrawable()).getBitmap();
        assertEquals(200, page.getWidth());
        assertEquals(300, page.getHeight());
        int[] pixels = new int[200 * 300];
        page.getPixels(pixels, 0, 200, 0, 0, 200, 300);
        // A pixel with nonzero alpha counts as drawn. The page is rendered onto a transparent
        // bitmap, so a count above zero shows that something was drawn, and a count below the
        // total shows the bitmap was not simply filled.
        long drawn = Arrays.stream(pixels).filter(pixel -> pixel >>> 24 != 0).count();
        assertTrue(drawn > 0 && drawn < pixels.length);
        // The test relies on PdfReader copying the asset into the cache directory before opening
        // it.
        File copy = new File(reader.getCacheDir(), "a1.pdf");
        assertTrue(copy.exists());
        // onStart and onResume both ask for the book; it is opened once.
        assertEquals(1, openDescriptors(copy));
        assertEquals(" کتاب عاشقانه 1", ((TextView) reader.findViewById(R.id.toolbar_title)).getText().toString());
        // One child in the ad container: the banner placed there when the reader opened.
        assertEquals(1, ((ViewGroup) reader.findViewById(R.id.adrelative)).getChildCount());
        assertEquals(0, shownPage("lastPageA1"));
    }

    @Test
    public void aBookThatDoesNotOpenLeavesNoPageToTurnTo() {
        PdfReader reader = open("missing.pdf", "missing").get();
        assertFalse(reader.findViewById(R.id.button_next_doc).isEnabled());
        assertFalse(reader.findViewById(R.id.button_pre_doc).isEnabled());
        // missing.pdf is not among the assets; the test passes if this click returns without
        // throwing even though no book is open.
        reader.findViewById(R.id.go_to_first_btn).performClick();
    }

    @Test
    public void arrowsAndFirstPageButtonTurnPages() {
        PdfReader reader = open("a2.pdf", "عاشقانه 2").get();
        View previous = reader.findViewById(R.id.button_pre_doc);
        View next = reader.findViewById(R.id.button_next_doc);
        assertFalse(previous.isEnabled());
        // On page 0, previous starts disabled and next enabled.
        assertTrue(next.isEnabled());

        next.performClick();
        next.performClick();
        next.performClick();
        // Three presses move from page 0 to 1, 2, 3; next then disables, so a2.pdf has four pages.
        assertEquals(3, shownPage("lastPageA2"));
        assertFalse(next.isEnabled());
        assertTrue(previous.isEnabled());

        previous.performClick();
        assertEquals(2, shownPage("lastPageA2"));
        reader.findViewById(R.id.go_to_first_btn).performClick();
        // The first-page button records page 0 and disables previous again.
        assertEquals(0, shownPage("lastPageA2"));
        assertFalse(previous.isEnabled());
    }

    @Test
    public void booksA1ToA6ResumeAtTheSavedPageAndA7RestartsAtZero() {
        // Opens a1 and a7 in turn with the same steps; only the expected page after reopening
        // differs.
        for (String book : new String[] {"a1", "a7"}) {
            ActivityController<PdfReader> first = open(book + ".pdf", book);
            first.get().findViewById(R.id.button_next_doc).performClick();
            first.get().findViewById(R.id.button_next_doc).performClick();
            // Leaving the app and coming back keeps the page on screen.
            first.pause().stop().start().resume();
            // Stopping and restarting the same activity keeps page 2 recorded for both books.
            assertEquals(book, 2, shownPage("lastPageA" + book.substring(1)));
            first.pause().stop().destroy();

            PdfReader again = open(book + ".pdf", book).get();
            // After the activity is destroyed and opened again, a1 comes back to page 2 while a7
            // restarts at 0. Previous is enabled only when the reopened page is not 0.
            int expected = book.equals("a1") ? 2 : 0;
            assertEquals(book, expected, shownPage("lastPageA" + book.substring(1)));
            assertEquals(book, expected != 0, again.findViewById(R.id.button_pre_doc).isEnabled());
        }
    }

    @Test
    public void everyFourthArrowPressAndTheAdImageAskForAnInterstitial() {
        PdfReader reader = open("a2.pdf", "عاشقانه 2").get();
        View next = reader.findViewById(R.id.button_next_doc);
        next.performClick();
        next.performClick();
        next.performClick();
        // Three next presses do not yet ask for an interstitial.
        assertEquals(0, interstitials());
        reader.findViewById(R.id.button_pre_doc).performClick();
        // The fourth arrow press asks for one, and it was a previous press, so both arrows count
        // towards the same four.
        assertEquals(1, interstitials());

        for (int i = 0; i < 4; i++) {
            reader.findViewById(R.id.go_to_first_btn).performClick();
        }
        next.performClick();
        // Four first-page presses and one more next still give 1, so the first-page button does
        // not count and the next press is only the fifth arrow press.
        assertEquals(1, interstitials());

        reader.findViewById(R.id.adver).performClick();
        // The ad image asks for an interstitial directly, whatever the press count.
        assertEquals(2, interstitials());
    }

    /** Robolectric draws no frames: the drawer's animation moves only while the window is drawn. */
    private static void settle(PdfReader reader) {
        View decor = reader.getWindow().getDecorView();
        // Drawing needs a canvas of the decor view's size; 30 frames 20 ms apart advance the
        // drawer's animation by 600 ms of looper time.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void drawerOpensAndClosesAndBackClosesItBeforeLeaving() {
        PdfReader reader = open("a1.pdf", "عاشقانه 1").get();
        DrawerLayout drawer = reader.findViewById(R.id.drawerlayout);
        View toggle = reader.findViewById(R.id.imgDrawer);

        toggle.performClick();
        settle(reader);
        // The drawer opens from the right edge.
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        toggle.performClick();
        settle(reader);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));

        toggle.performClick();
        settle(reader);
        reader.onBackPressed();
        settle(reader);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        // With the drawer open, back only closes it and the activity keeps running.
        assertFalse(reader.isFinishing());

        reader.onBackPressed();
        // With the drawer closed, back finishes the activity.
        assertTrue(reader.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheStoreAndThePrivacyPage() {
        PdfReader reader = open("a1.pdf", "عاشقانه 1").get();
        String id = reader.getPackageName();
        NavigationView nav = reader.findViewById(R.id.navigation_view);

        nav.getMenu().performIdentifierAction(R.id.rate, 0);
        Intent store = shadowOf(reader).getNextStartedActivity();
        // The rate item starts that store's details URI for this app's package, addressed to that
        // store's package.
        assertEquals("bazaar://details?id=" + id, store.getDataString());
        assertEquals("com.farsitel.bazaar", store.getPackage());
        nav.getMenu().performIdentifierAction(R.id.privacy, 0);
        assertEquals(reader.getString(R.string.privacy_link), shadowOf(reader).getNextStartedActivity().getDataString());
        reader.myketIntent();
        // myketIntent() starts a web page for the app built from the package name.
        assertEquals("https://myket.ir/app/" + id, shadowOf(reader).getNextStartedActivity().getDataString());

        // Google Play opens only through its own app.
        PdfReader.openAppRating(reader);
        // With no app registered for the market scheme, openAppRating starts nothing.
        assertNull(shadowOf(reader).getNextStartedActivity());
        ComponentName play = new ComponentName("com.android.vending", "com.android.vending.Details");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        shadowOf(reader.getPackageManager()).addActivityIfNotPresent(play);
        shadowOf(reader.getPackageManager()).addIntentFilterForActivity(play, market);
        // Once the Play Store component is registered as handling the market scheme, openAppRating
        // targets that component directly with the details URI.
        PdfReader.openAppRating(reader);
        Intent rating = shadowOf(reader).getNextStartedActivity();
        assertEquals(play, rating.getComponent());
        assertEquals("market://details?id=" + id, rating.getDataString());
    }
}
