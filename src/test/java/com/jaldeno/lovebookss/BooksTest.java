/*
 * Runs under Robolectric and checks three things: digit conversion, the parse of assets/info.xml,
 * and the launcher grid, including that a tap starts PdfReader with that book's extras.
 */
package com.jaldeno.lovebookss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldeno.lovebookss.activity.PdfReader;
import com.jaldeno.lovebookss.adapter.DataGenerator;
import com.jaldeno.lovebookss.models.BookModel;
import com.jaldeno.lovebookss.utils.PersianDigitConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    @Test
    public void asciiDigitsBecomePersianDigits() {
        // Each ASCII digit maps to the Persian digit of the same value, so "10" and "29" are
        // converted and the letters, spaces and trailing x are left alone.
        assertEquals("کتاب ۱۰ از ۲۹x", PersianDigitConverter.PerisanNumber("کتاب 10 از 29x"));
    }

    @Test
    public void infoXmlGivesOneBookPerInfo() {
        List<BookModel> books = new DataGenerator().parseXML(RuntimeEnvironment.getApplication());
        // There are three books, and the last has id 7, so ids are not consecutive positions.
        assertEquals(3, books.size());
        BookModel last = books.get(2);
        assertEquals(Integer.valueOf(7), last.getId());
        // The parsed title keeps its ASCII digit; the grid below shows it with a Persian digit, so
        // the conversion happens at display time, not during parsing.
        assertEquals("عاشقانه 7", last.getTitle());
        assertEquals("a7.pdf", last.getPdfName());
    }

    @Test
    public void launcherListsBooksAndOpensTheOneTapped() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending main-thread work so the RecyclerView has laid out its rows before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // All three rows fit on Robolectric's default screen, so every book has an attached child
        // view.
        assertEquals(3, rows.getChildCount());
        String[] titles = {"عاشقانه ۱", "عاشقانه ۲", "عاشقانه ۷"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) rows.getChildAt(i).findViewById(R.id.book_title)).getText().toString());
        }

        // Clicking the second child goes through the listener MainActivity attached; position 1
        // selects the book whose file is a2.pdf.
        rows.getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfReader.class.getName(), started.getComponent().getClassName());
        assertEquals("a2.pdf", started.getStringExtra("pdfname"));
        // The extra carries the raw title with its ASCII digit, not the Persian digits shown in
        // the grid.
        assertEquals("عاشقانه 2", started.getStringExtra("title"));
    }
}
