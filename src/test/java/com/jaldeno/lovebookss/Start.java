package com.jaldeno.lovebookss;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): starts the launcher MainActivity under Robolectric and prints the books it shows.
 * Left out of the test run; `mvn test -Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView books = activity.findViewById(R.id.recycler_view);
        System.out.println("MainActivity shows " + books.getChildCount() + " books:");
        for (int i = 0; i < books.getChildCount(); i++) {
            System.out.println("  " + ((TextView) books.getChildAt(i).findViewById(R.id.book_title)).getText());
        }
    }
}
