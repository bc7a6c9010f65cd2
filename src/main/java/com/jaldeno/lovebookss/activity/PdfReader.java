/*
 * Shows one PDF asset, chosen by the "pdfname" extra, as a single rendered page bitmap with next,
 * previous and first-page buttons, and keeps a last-page value per book in shared preferences.
 * onCreate runs init to find the views, load the preferences and set up the right-hand drawer and
 * banner, then wires the buttons. onStart reads the file name, picks the start page, opens a
 * PdfRenderer over a cached copy of the asset and renders it, and onResume renders pageIndex
 * again. showPage opens one page at a time into currentPage and hands off to updateUi, which sets
 * the arrows, copies the index into pageIndex and saves it through editor, so no page may be shown
 * before onStart creates editor. Arrow taps also count toward an interstitial ad, and the drawer
 * links to app-rating and privacy pages.
 */
package com.jaldeno.lovebookss.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.jsibbold.zoomage.ZoomageView;
import com.jaldeno.lovebookss.MainActivity;
import com.jaldeno.lovebookss.PTAManager;
import com.jaldeno.lovebookss.R;
import com.jaldeno.lovebookss.utils.Base;
import com.jaldeno.lovebookss.utils.SharedManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PdfReader extends Base {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Holds the text "null" until init replaces it with the "title" extra.
     */
    public String TITLE = "null";
    ZoomageView pdfView;
    FloatingActionButton nextPageButton;
    FloatingActionButton prePageButton;
    Toolbar toolbar;
    TextView toolbar_title;
    /**
     * After init this refers to the preferences file named "lastPageA41", because each of init's
     * 41 assignments replaces the one before. Every per-book key, lastPageA1 to lastPageA41, is
     * therefore read and written in that one file.
     */
    SharedPreferences lastPage;
    RelativeLayout adrelative;
    DrawerLayout drawerLayout;
    SharedManager sharedManager;

    /**
     * The one page open in pdfRenderer. showPage replaces it, updateUi and the arrow listeners
     * read its index, and closeRenderer closes it.
     */
    private PdfRenderer.Page currentPage;
    /**
     * Asset name from the "pdfname" extra. It is also the name of the cached copy and the selector
     * for the preference key in onStart and updateUi.
     */
    String FILENAME;

    private ParcelFileDescriptor parcelFileDescriptor;
    private PdfRenderer pdfRenderer;
    /**
     * The page that onStart and onResume render. updateUi overwrites it with the index of each
     * page that is rendered.
     */
    private int pageIndex;
    /**
     * Created in onStart from lastPage. updateUi writes through it, so showPage must not run
     * before onStart has made it.
     */
    SharedPreferences.Editor editor;

    AppBarLayout appBarLayout;
    NavigationView nv;
    /**
     * Status bar color, which init loads from R.color.medium_statusbar.
     */
    int backgroundColor;
    String packagename;
    String ad_type;
    static boolean adShow = false;

    ImageView adver;
    /**
     * Arrow taps since the last interstitial. The next and previous buttons share this one
     * counter.
     */
    int countAd = 0;
    int backPressCount = 0;
    Button goToFirstPage;


    /**
     * Lifecycle order this class depends on: onCreate builds the views, onStart sets FILENAME and
     * editor and renders first, and onResume renders again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_pdf_reader);
        packagename = getPackageName();
        // init has to run before the listeners below. It is what finds nextPageButton,
        // prePageButton, goToFirstPage and adver, and each of them is null until then.
        init();

        nextPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target comes from the open page, not from pageIndex. On the last page
                // updateUi has already disabled this button, and showPage ignores any index at or
                // past the page count.
                showPage(currentPage.getIndex() + 1);
                // countAd goes 0, 1, 2, 3 over four taps. On the fourth tap it is found at 3, so
                // an interstitial is requested and the count restarts at 0. Taps on either arrow
                // count, so next, next, previous, next shows the ad on the last tap.
                if (countAd==3) {
                    backPressCount = 4;
                    setupIntersetialAd();
                    countAd=0;
                }else {
                    countAd++;
                }
            }
        });

        goToFirstPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps to index 0. When no renderer is open, showPage returns and nothing
                // changes.
                showPage(0);
            }
        });


        prePageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is reached only from index 1 or higher, because updateUi disables this
                // button on page 0. The target is therefore never negative, which matters because
                // showPage checks only the upper bound.
                showPage(currentPage.getIndex() - 1);
                if (countAd==3) {
                    backPressCount = 4;
                    setupIntersetialAd();
                    countAd=0;
                }else {
                    countAd++;
                }
            }
        });

        // init has loaded backgroundColor from R.color.medium_statusbar by this point, so the
        // status bar takes that color here.
        getWindow().setStatusBarColor(backgroundColor);
        adver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap on the ad image requests an interstitial directly. It neither reads
                // nor resets countAd.
                setupIntersetialAd();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh editor is taken on every start, before the showPage call below writes through
        // it.
        editor = lastPage.edit();
        // A missing "pdfname" extra leaves FILENAME null, and the string switch that follows then
        // throws NullPointerException. A name outside a1.pdf to a41.pdf matches no case and leaves
        // pageIndex as it was.
        FILENAME = getIntent().getStringExtra("pdfname");
        // Books a1-a6 resume at the saved page; the others have their saved page reset
        switch (FILENAME) {
            case "a1.pdf":
                // A saved value of 7 for a3 sets pageIndex to 7, and showPage(7) then opens the
                // eighth page, because page indexes start at 0.
                pageIndex = lastPage.getInt("lastPageA1", 0);
                break;
            case "a2.pdf":
                pageIndex = lastPage.getInt("lastPageA2", 0);
                break;
            case "a3.pdf":
                pageIndex = lastPage.getInt("lastPageA3", 0);
                break;
            case "a4.pdf":
                pageIndex = lastPage.getInt("lastPageA4", 0);
                break;
            case "a5.pdf":
                pageIndex = lastPage.getInt("lastPageA5", 0);
                break;
            case "a6.pdf":
                pageIndex = lastPage.getInt("lastPageA6", 0);
                break;
            // For a7 to a41 only the stored value is reset. pageIndex keeps whatever it held
            // before: the page on screen on a return, and 0 on a fresh instance.
            case "a7.pdf":
                editor.putInt("lastPageA7", 0);
                editor.apply();
                break;
            case "a8.pdf":
                editor.putInt("lastPageA8", 0);
                editor.apply();
                break;
            case "a9.pdf":
                editor.putInt("lastPageA9", 0);
                editor.apply();
                break;
            case "a10.pdf":
                editor.putInt("lastPageA10", 0);
                editor.apply();
                break;
            case "a11.pdf":
                editor.putInt("lastPageA11", 0);
                editor.apply();
                break;
            case "a12.pdf":
                editor.putInt("lastPageA12", 0);
                editor.apply();
                break;
            case "a13.pdf":
                editor.putInt("lastPageA13", 0);
                editor.apply();
                break;
            case "a14.pdf":
                editor.putInt("lastPageA14", 0);
                editor.apply();
                break;
            case "a15.pdf":
                editor.putInt("lastPageA15", 0);
                editor.apply();
                break;
            case "a16.pdf":
                editor.putInt("lastPageA16", 0);
                editor.apply();
                break;
            case "a17.pdf":
                editor.putInt("lastPageA17", 0);
                editor.apply();
                break;
            case "a18.pdf":
                editor.putInt("lastPageA18", 0);
                editor.apply();
                break;
            case "a19.pdf":
                editor.putInt("lastPageA19", 0);
                editor.apply();
                break;
            case "a20.pdf":
                editor.putInt("lastPageA20", 0);
                editor.apply();
                break;
            case "a21.pdf":
                editor.putInt("lastPageA21", 0);
                editor.apply();
                break;
            case "a22.pdf":
                editor.putInt("lastPageA22", 0);
                editor.apply();
                break;
            case "a23.pdf":
                editor.putInt("lastPageA23", 0);
                editor.apply();
                break;
            case "a24.pdf":
                editor.putInt("lastPageA24", 0);
                editor.apply();
                break;
            case "a25.pdf":
                editor.putInt("lastPageA25", 0);
                editor.apply();
                break;
            case "a26.pdf":
                editor.putInt("lastPageA26", 0);
                editor.apply();
                break;
            case "a27.pdf":
                editor.putInt("lastPageA27", 0);
                editor.apply();
                break;
            case "a28.pdf":
                editor.putInt("lastPageA28", 0);
                editor.apply();
                break;
            case "a29.pdf":
                editor.putInt("lastPageA29", 0);
                editor.apply();
                break;
            case "a30.pdf":
                editor.putInt("lastPageA30", 0);
                editor.apply();
                break;
            case "a31.pdf":
                editor.putInt("lastPageA31", 0);
                editor.apply();
                break;
            case "a32.pdf":
                editor.putInt("lastPageA32", 0);
                editor.apply();
                break;
            case "a33.pdf":
                editor.putInt("lastPageA33", 0);
                editor.apply();
                break;
            case "a34.pdf":
                editor.putInt("lastPageA34", 0);
                editor.apply();
                break;
            case "a35.pdf":
                editor.putInt("lastPageA35", 0);
                editor.apply();
                break;
            case "a36.pdf":
                editor.putInt("lastPageA36", 0);
                editor.apply();
                break;
            case "a37.pdf":
                editor.putInt("lastPageA37", 0);
                editor.apply();
                break;
            case "a38.pdf":
                editor.putInt("lastPageA38", 0);
                editor.apply();
                break;
            case "a39.pdf":
                editor.putInt("lastPageA39", 0);
                editor.apply();
                break;
            case "a40.pdf":
                editor.putInt("lastPageA40", 0);
                editor.apply();
                break;
            case "a41.pdf":
                editor.putInt("lastPageA41", 0);
                editor.apply();
                break;
        }
        // FILENAME and pageIndex must be set above before this point, because openRenderer reads
        // FILENAME to find the asset and showPage uses pageIndex. An IOException is logged, leaves
        // pdfRenderer unset, which showPage and onBackPressed check, and disables the arrows.
        try {
            // Runs on the application context, so the cache directory and assets are the app's own
            // and don't depend on this activity instance.
            openRenderer(getApplicationContext());
            showPage(pageIndex);
        } catch (IOException e) {
            e.printStackTrace();
            nextPageButton.setEnabled(false);
            prePageButton.setEnabled(false);
        }
    }

    /**
     * On success, pdfRenderer is open over a read-only descriptor of the cached copy. A missing
     * asset, a failed copy or a failed open surfaces as IOException, and both callers then log it
     * and disable the arrows.
     */
    private void openRenderer(Context context) throws IOException {
        // onStart and onResume both ask for the renderer, so one that is already open is kept.
        if (pdfRenderer != null) {
            // Returning here also skips the copy step, so the cached file is checked only for the
            // first open in this activity.
            return;
        }
        // The cached copy takes the asset's own name, so each book has one cached file, for
        // example a5.pdf becomes cacheDir/a5.pdf.
        File file = new File(context.getCacheDir(), FILENAME);

        // PdfRenderer needs a seekable file descriptor, which an asset stream cannot give. The
        // asset is therefore copied once into the cache directory under its own name, through a
        // ".part" file that takes that name only once the copy is whole. An existing cached file
        // is reused as is, without comparing it with the asset.
        if (!file.exists()) {
            // A copy cut short leaves only the ".part" file behind, so the exists check above does
            // not mistake it for a whole book next time.
            File part = new File(context.getCacheDir(), FILENAME + ".part");
            InputStream asset = context.getAssets().open(FILENAME);
            FileOutputStream output = new FileOutputStream(part);
            // Each pass writes only the size bytes that were just read, so the final short read is
            // not padded. A 2500-byte asset reads 1024, 1024 and 452 bytes, and then -1 ends the
            // loop.
            final byte[] buffer = new byte[1024];
            int size;
            while ((size = asset.read(buffer)) != -1) {
                output.write(buffer, 0, size);
            }
            asset.close();
            output.close();
            part.renameTo(file);
        }
        // The renderer only reads. The descriptor is kept in a field so that closeRenderer can
        // release it.
        parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

        if (parcelFileDescriptor != null) {
            // The PdfRenderer constructor declares IOException, and any failure it throws reaches
            // the callers' catch the same way as a failed copy.
            pdfRenderer = new PdfRenderer(parcelFileDescriptor);
        }
    }

    /**
     * Called only from exitReader, which onBackPressed reaches only when pdfRenderer is non-null.
     * The open page is closed first because PdfRenderer.close refuses to run while a page is still
     * open. The descriptor is closed after the renderer that reads it.
     */
    private void closeRenderer() throws IOException {
        if (null != currentPage) {
            currentPage.close();
        }
        pdfRenderer.close();
        parcelFileDescriptor.close();
    }

    /**
     * PdfRenderer allows only one open page at a time, so the current page is closed before
     * another is opened. Without an open renderer nothing is shown. Only the upper bound is
     * checked here. The lower bound relies on prePageButton being disabled on page 0 (see
     * updateUi). An index at or past the page count returns without rendering: a saved index of
     * 12 in a 10-page file shows no page on open.
     */
    private void showPage(int index) {
        // In a 10-page file an index of 10 gives 10 <= 10 and returns, while index 9 goes on to
        // render.
        if (pdfRenderer == null || pdfRenderer.getPageCount() <= index) {
            return;
        }
        if (null != currentPage) {
            currentPage.close();
        }
        currentPage = pdfRenderer.openPage(index);
        if (null != currentPage) {
            currentPage.close();
        }
        // From here currentPage is the page rendered below. It stays open until the next showPage
        // or closeRenderer.
        currentPage = pdfRenderer.openPage(index);
        // The bitmap takes the page's own width and height, which PdfRenderer reports in points. A
        // 595 x 842 page gives a 595 x 842 bitmap at 4 bytes per pixel, about 2 MB, and a new one
        // is made on every page change.
        Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
        // A null clip and a null transform draw the whole page scaled to fill the bitmap.
        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pdfView.setImageBitmap(bitmap);
        // updateUi is called only from this line, after a render has finished. The arrows and the
        // saved page therefore follow the page actually on screen.
        updateUi();
    }

    /**
     * Precondition: currentPage is open and editor exists, which holds for every path through
     * showPage after onStart.
     */
    private void updateUi() {
        int index = currentPage.getIndex();
        // Copying the index back into pageIndex is what lets onResume bring back the same page.
        pageIndex = index;
        int pageCount = pdfRenderer.getPageCount();
        // In a 10-page file, index 0 disables previous and enables next (1 < 10). Index 9 enables
        // previous and disables next (10 < 10 is false).
        prePageButton.setEnabled(0 != index);
        nextPageButton.setEnabled(index + 1 < pageCount);

        // The value stays -1 for a name outside the list, so the second switch matches nothing and
        // no page is saved.
        int FILENAMENUMBER = -1;
        // Maps "aN.pdf" to N - 1. For example, a12.pdf gives 11.
        switch (FILENAME) {
            case "a1.pdf":
                FILENAMENUMBER = 0;
                break;
            case "a2.pdf":
                FILENAMENUMBER = 1;
                break;
            case "a3.pdf":
                FILENAMENUMBER = 2;
                break;
            case "a4.pdf":
                FILENAMENUMBER = 3;
                break;
            case "a5.pdf":
                FILENAMENUMBER = 4;
                break;
            case "a6.pdf":
                FILENAMENUMBER = 5;
                break;
            case "a7.pdf":
                FILENAMENUMBER = 6;
                break;
            case "a8.pdf":
                FILENAMENUMBER = 7;
                break;
            case "a9.pdf":
                FILENAMENUMBER = 8;
                break;
            case "a10.pdf":
                FILENAMENUMBER = 9;
                break;
            case "a11.pdf":
                FILENAMENUMBER = 10;
                break;
            case "a12.pdf":
                FILENAMENUMBER = 11;
                break;
            case "a13.pdf":
                FILENAMENUMBER = 12;
                break;
            case "a14.pdf":
                FILENAMENUMBER = 13;
                break;
            case "a15.pdf":
                FILENAMENUMBER = 14;
                break;
            case "a16.pdf":
                FILENAMENUMBER = 15;
                break;
            case "a17.pdf":
                FILENAMENUMBER = 16;
                break;
            case "a18.pdf":
                FILENAMENUMBER = 17;
                break;
            case "a19.pdf":
                FILENAMENUMBER = 18;
                break;
            case "a20.pdf":
                FILENAMENUMBER = 19;
                break;
            case "a21.pdf":
                FILENAMENUMBER = 20;
                break;
            case "a22.pdf":
                FILENAMENUMBER = 21;
                break;
            case "a23.pdf":
                FILENAMENUMBER = 22;
                break;
            case "a24.pdf":
                FILENAMENUMBER = 23;
                break;
            case "a25.pdf":
                FILENAMENUMBER = 24;
                break;
            case "a26.pdf":
                FILENAMENUMBER = 25;
                break;
            case "a27.pdf":
                FILENAMENUMBER = 26;
                break;
            case "a28.pdf":
                FILENAMENUMBER = 27;
                break;
            case "a29.pdf":
                FILENAMENUMBER = 28;
                break;
            case "a30.pdf":
                FILENAMENUMBER = 29;
                break;
            case "a31.pdf":
                FILENAMENUMBER = 30;
                break;
            case "a32.pdf":
                FILENAMENUMBER = 31;
                break;
            case "a33.pdf":
                FILENAMENUMBER = 32;
                break;
            case "a34.pdf":
                FILENAMENUMBER = 33;
                break;
            case "a35.pdf":
                FILENAMENUMBER = 34;
                break;
            case "a36.pdf":
                FILENAMENUMBER = 35;
                break;
            case "a37.pdf":
                FILENAMENUMBER = 36;
                break;
            case "a38.pdf":
                FILENAMENUMBER = 37;
                break;
            case "a39.pdf":
                FILENAMENUMBER = 38;
                break;
            case "a40.pdf":
                FILENAMENUMBER = 39;
                break;
            case "a41.pdf":
                FILENAMENUMBER = 40;
                break;
        }
        // Number n writes the current index under key lastPageA(n+1), so 11 goes to lastPageA12.
        // apply queues the write without waiting for disk on each page turn. For a7 to a41,
        // onStart writes 0 over the saved value on the next start.
        switch (FILENAMENUMBER) {
            case 0:
                editor.putInt("lastPageA1", index);
                editor.apply();
                break;

            case 1:
                editor.putInt("lastPageA2", index);
                editor.apply();
                break;

            case 2:
                editor.putInt("lastPageA3", index);
                editor.apply();
                break;
            case 3:
                editor.putInt("lastPageA4", index);
                editor.apply();
                break;

            case 4:
                editor.putInt("lastPageA5", index);
                editor.apply();
                break;

            case 5:
                editor.putInt("lastPageA6", index);
                editor.apply();
                break;

            case 6:
                editor.putInt("lastPageA7", index);
                editor.apply();
                break;

            case 7:
                editor.putInt("lastPageA8", index);
                editor.apply();
                break;

            case 8:
                editor.putInt("lastPageA9", index);
                editor.apply();
                break;

            case 9:
                editor.putInt("lastPageA10", index);
                editor.apply();
                break;
            case 10:
                editor.putInt("lastPageA11", index);
                editor.apply();
                break;

            case 11:
                editor.putInt("lastPageA12", index);
                editor.apply();
                break;

            case 12:
                editor.putInt("lastPageA13", index);
                editor.apply();
                break;

            case 13:
                editor.putInt("lastPageA14", index);
                editor.apply();
                break;

            case 14:
                editor.putInt("lastPageA15", index);
                editor.apply();
                break;

            case 15:
                editor.putInt("lastPageA16", index);
                editor.apply();
                break;

            case 16:
                editor.putInt("lastPageA17", index);
                editor.apply();
                break;

            case 17:
                editor.putInt("lastPageA18", index);
                editor.apply();
                break;

            case 18:
                editor.putInt("lastPageA19", index);
                editor.apply();
                break;
            case 19:
                editor.putInt("lastPageA20", index);
                editor.apply();
                break;

            case 20:
                editor.putInt("lastPageA21", index);
                editor.apply();
                break;

            case 21:
                editor.putInt("lastPageA22", index);
                editor.apply();
                break;

            case 22:
                editor.putInt("lastPageA23", index);
                editor.apply();
                break;

            case 23:
                editor.putInt("lastPageA24", index);
                editor.apply();
                break;

            case 24:
                editor.putInt("lastPageA25", index);
                editor.apply();
                break;
            case 25:
                editor.putInt("lastPageA26", index);
                editor.apply();
                break;

            case 26:
                editor.putInt("lastPageA27", index);
                editor.apply();
                break;

            case 27:
                editor.putInt("lastPageA28", index);
                editor.apply();
                break;
            case 28:
                editor.putInt("lastPageA29", index);
                editor.apply();
                break;

            case 29:
                editor.putInt("lastPageA30", index);
                editor.apply();
                break;
            case 30:
                editor.putInt("lastPageA31", index);
                editor.apply();
                break;

            case 31:
                editor.putInt("lastPageA32", index);
                editor.apply();
                break;

            case 32:
                editor.putInt("lastPageA33", index);
                editor.apply();
                break;

            case 33:
                editor.putInt("lastPageA34", index);
                editor.apply();
                break;
            case 34:
                editor.putInt("lastPageA35", index);
                editor.apply();
                break;
            case 35:
                editor.putInt("lastPageA36", index);
                editor.apply();
                break;
            case 36:
                editor.putInt("lastPageA37", index);
                editor.apply();
                break;
            case 37:
                editor.putInt("lastPageA38", index);
                editor.apply();
                break;

            case 38:
                editor.putInt("lastPageA39", index);
                editor.apply();
                break;

            case 39:
                editor.putInt("lastPageA40", index);
                editor.apply();
                break;

            case 40:
                editor.putInt("lastPageA41", index);
                editor.apply();
                break;

        }
    }

    /**
     * pdfRenderer must already be open, that is, after openRenderer has succeeded.
     */
    public int getPageCount() {
        return pdfRenderer.getPageCount();
    }

    /**
     * Called from onCreate right after setContentView. Every findViewById here needs that inflated
     * layout.
     */
    public void init() {
        goToFirstPage = findViewById(R.id.go_to_first_btn);
        getWindow().setStatusBarColor(backgroundColor);
        // Each line replaces lastPage, so only the last call, for the file named "lastPageA41",
        // stays in effect. onStart and updateUi use that file for all 41 keys.
        lastPage = getApplicationContext().getSharedPreferences("lastPageA1", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA2", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA3", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA4", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA5", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA6", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA7", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA8", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA9", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA10", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA11", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA12", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA13", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA14", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA15", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA16", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA17", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA18", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA19", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA20", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA21", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA22", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA23", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA24", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA25", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA26", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA27", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA28", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA29", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA30", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA31", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA32", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA33", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA34", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA35", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA36", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA37", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA38", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA39", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA40", Context.MODE_PRIVATE);
        lastPage = getApplicationContext().getSharedPreferences("lastPageA41", Context.MODE_PRIVATE);
        toolbar_title = findViewById(R.id.toolbar_title);
        // A missing "title" extra turns into the text "null" in the toolbar, through string
        // concatenation.
        TITLE = getIntent().getStringExtra("title");
        toolbar_title.setText(" کتاب " + TITLE);

        // These must be found here, before onCreate sets their listeners and before onStart may
        // disable them.
        nextPageButton = findViewById(R.id.button_next_doc);
        prePageButton = findViewById(R.id.button_pre_doc);

          backgroundColor = ContextCompat.getColor(this, R.color.medium_statusbar);
        // The font is loaded from the app's assets and applied only to the toolbar title.
        Typeface font = Typeface.createFromAsset(getAssets(), "font/aviny.ttf");
        toolbar_title.setTypeface(font);
        pdfView = findViewById(R.id.pdfview);
        adver = findViewById(R.id.adver);
        // Each new reader instance starts its four-tap ad cycle from zero.
        countAd = 0;
        nv = findViewById(R.id.navigation_view);
        appBarLayout = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        // Lays the drawer's navigation view out right to left, to match the drawer that showNav
        // opens from the right edge.
        ViewCompat.setLayoutDirection(nv, ViewCompat.LAYOUT_DIRECTION_RTL);
        // showNav uses both nv and toolbar, so it has to come after both are found.
        showNav();
        adrelative = findViewById(R.id.adrelative);
        sharedManager = new SharedManager(this);
        ad_type = getResources().getString(R.string.ad_type);
        // The banner is placed in the adrelative container found just above.
        setupBanner();


    }


    /**
     * The drawer sits on the right edge (Gravity.RIGHT). The imgDrawer icon in the toolbar toggles
     * it, and the menu items open external pages.
     */
    private void showNav() {
        getSupportActionBar();
        drawerLayout = findViewById(R.id.drawerlayout);
        ImageView imgDrawer = toolbar.findViewById(R.id.imgDrawer);
        // A null tint list shows menu icons in their own colors instead of tinting them.
        nv.setItemIconTintList(null);
        imgDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        nv.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int id = item.getItemId();
                switch (id) {

                    case R.id.rate:
                        // The store to open depends on R.string.market_type, and
                        // openAppRatingChooser decides.
                        openAppRatingChooser();
                        break;
                    case R.id.privacy:
                        // Opens the address in R.string.privacy_link in whatever app handles
                        // ACTION_VIEW.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_link))));
                        break;

                }
                // Returning true marks the tapped item as selected. The drawer is not closed here,
                // so it stays open after the tap.
                return true;
            }
        });

    }


    /**
     * Static, so it works from any Context. It launches only a handler from package
     * com.android.vending, and when no such handler is installed it returns without starting
     * anything.
     */
    public static void openAppRating(Context context) {
        String appId = context.getPackageName();
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        // Lists every activity on the device that can take the market: URI built above.
        final List<ResolveInfo> otherApps = context.getPackageManager()
                .queryIntentActivities(rateIntent, 0);
        for (ResolveInfo otherApp : otherApps) {
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {
                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // NEW_TASK lets startActivity work when the given context is not an activity.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Setting the component makes the intent explicit, so that one app opens directly
                // and no chooser appears.
                rateIntent.setComponent(componentName);
                context.startActivity(rateIntent);
                // Only the first matching handler is started.
                break;

            }
        }

    }

    /**
     * market_type is compared with each store string in turn, and the first match decides. When
     * none match, nothing happens.
     */
    private void openAppRatingChooser() {
        if (getResources().getString(R.string.market_type).equals(getResources().getString(R.string.cafe))) {
            cafeIntent();
        } else if (getResources().getString(R.string.market_type).equals(getResources().getString(R.string.myket))) {
            myketIntent();
        } else if (getResources().getString(R.string.market_type).equals(getResources().getString(R.string.googleplay))) {
            openAppRating(this);
        }
    }

    /**
     * Opens the store's https page for this package. If no app can view it, it falls back to
     * R.string.myket_link followed by the package name.
     */
    public void myketIntent() {
        packagename = getPackageName();
        try {
            String url = "https://myket.ir/app/" + packagename;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.myket_link) + packagename)));
        }
    }

    /**
     * setPackage limits the intent to that single store app. When that app is not installed,
     * startActivity throws ActivityNotFoundException, and the fallback opens R.string.cafe_link
     * plus the package name in any app.
     */
    public void cafeIntent() {
        packagename = getPackageName();
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("bazaar://details?id=" + packagename));
            intent.setPackage("com.farsitel.bazaar");
            startActivity(intent);
        } catch (ActivityNotFoundException exception){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.cafe_link) + packagename)));

        }    }

    /**
     * While the drawer is open, back only closes it, and a second press is needed to leave the
     * reader.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
        else {
            // When the renderer never opened, there is nothing to close before leaving.
            if (pdfRenderer != null) {

             exitReader();
            } else {
                super.onBackPressed();
            }
        }
    }


    /**
     * The context is wrapped here, before onCreate's setContentView, so that the layout is
     * inflated through ViewPump.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onStart on each return to the foreground. pageIndex holds the page on screen,
        // because updateUi records it after every render.
        try {
            // When onStart has already opened the renderer, openRenderer returns at once. On a
            // first launch this renders the same page onStart just rendered.
            openRenderer(getApplicationContext());
            showPage(pageIndex);
        } catch (IOException e) {
            e.printStackTrace();
            nextPageButton.setEnabled(false);
            prePageButton.setEnabled(false);
        }
    }

    /**
     * A failed close is only logged, so it never keeps the user from leaving.
     */
    private void exitReader(){
        try {
            closeRenderer();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // super.onBackPressed and finish both end this activity.
        super.onBackPressed();
        this.finish();
    }

    private void setupBanner() {
        // Hands the adrelative container to PTAManager's banner call.
        PTAManager.getInstance(this).showPTAManagerBannerAd(findViewById(R.id.adrelative));
    }
    private void setupIntersetialAd() {
        // Requested from the ad image on each tap, and from the arrows on every fourth tap.
        PTAManager.getInstance(this).showPTAManagerInterstitialAd();
    }
}
