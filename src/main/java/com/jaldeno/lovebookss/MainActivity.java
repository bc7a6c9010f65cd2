/*
 * Builds the launcher grid: DataGenerator parses the book list, a BookAdapter shows it in a
 * two-column RecyclerView, and each row view gets a click listener when it joins the window. On a
 * tap, the listener takes the row's adapter position and uses it as an index into that same list.
 * The adapter and the click handler must therefore see the books in the same order and count.
 */
package com.jaldeno.lovebookss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldeno.lovebookss.activity.PdfReader;
import com.jaldeno.lovebookss.adapter.BookAdapter;
import com.jaldeno.lovebookss.adapter.DataGenerator;
import com.jaldeno.lovebookss.models.BookModel;
import com.jaldeno.lovebookss.utils.Base;

import java.util.List;

/**
 * The launcher: the books of assets/info.xml in two columns. A tap on one opens it in PdfReader.
 */
public class MainActivity extends Base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final List<BookModel> books = new DataGenerator().parseXML(this);
        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new BookAdapter(books));
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // This runs on every attach, so a recycled row view gets a new listener that
                // replaces the old one, and the row's position is read at click time, not when the
                // listener is made.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View row) {
                        BookModel book = books.get(recyclerView.getChildAdapterPosition(row));
                        Intent intent = new Intent(MainActivity.this, PdfReader.class);
                        // The reader is handed the book's file name and raw title under these two
                        // keys, the same keys PdfReaderTest's open() supplies.
                        intent.putExtra("pdfname", book.getPdfName());
                        intent.putExtra("title", book.getTitle());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }
}
