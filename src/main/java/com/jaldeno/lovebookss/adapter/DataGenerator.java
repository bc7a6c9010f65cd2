/*
 * Reads book records from the info.xml asset with a pull parser and turns each info element into a
 * BookModel. parseXML walks the events in order. handleStartTag opens a new book on each info
 * start tag and otherwise remembers the child tag name, END_TAG clears that name, and handleText
 * writes text into the current book only while a known child tag is open. currentBook, currentTag
 * and the books list are instance state shared across these steps, and the list is returned even
 * when reading stops on an error.
 */
package com.jaldeno.lovebookss.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.jaldeno.lovebookss.models.BookModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DataGenerator {


    private static final String LOGTAG = "EXPLORECA";

    private BookModel currentBook = null;
    private String currentTag = null;

    List<BookModel> books = new ArrayList<>();

    public List<BookModel> parseXML(Context con) {
        // The asset stream is closed when the parse ends, whether it succeeds or fails.
        try (InputStream stream = con.getAssets().open("info.xml")) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser myParser = factory.newPullParser();
            myParser.setInput(stream, null);
            int event;
            event = myParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            handleStartTag(myParser.getName());
                            break;
                        case XmlPullParser.END_TAG:
                            // Clearing the tag on every end tag keeps whitespace between elements
                            // from being read as a field value, since handleText ignores text when
                            // no tag is open.
                            currentTag = null;
                            break;
                        case XmlPullParser.TEXT:
                            handleText(myParser.getText());
                            break;
                    }
                event = myParser.next();
            }

        } catch (Resources.NotFoundException e) {
            Log.d(LOGTAG, e.getMessage());
        } catch (XmlPullParserException e) {
            Log.d(LOGTAG, e.getMessage());
        } catch (IOException e) {
            Log.d(LOGTAG, e.getMessage());
        }
        // On a missing asset or a parse error the exception is logged, and the books read so far
        // are returned.
        return books;
    }

    private void handleText(String text) {
        if (currentBook != null && currentTag != null) {
            if (currentTag.equals(BOOK_ID)) {
                currentBook.setId(Integer.parseInt(text));
            } else if (currentTag.equals(BOOK_TITLE)) {
                currentBook.setTitle(text);

            }else if (currentTag.equals(PDF_NAME)){
                currentBook.setPdfName(text);
            }
        }
    }

    private static final String BOOK_ID = "id";
    private static final String BOOK_TITLE = "name_display";
    private static final String PDF_NAME = "pdf_show";

    private void handleStartTag(String name) {
        if (name.equals("info")) {
            currentBook = new BookModel();
            books.add(currentBook);
        } else {
            currentTag = name;
        }
    }


}
