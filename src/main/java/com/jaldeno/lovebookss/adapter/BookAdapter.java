/*
 * Shows a list of BookModel titles in a RecyclerView, with each row inflated from recycler_row and
 * sized as a square half the screen width. onCreateViewHolder builds a holder that sets the asset
 * font and the square size once for each row view. onBindViewHolder only swaps in the title, after
 * its digits pass through PersianDigitConverter. The list is kept by reference, so getItemCount
 * and binding read it as it stands at each call.
 */
package com.jaldeno.lovebookss.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldeno.lovebookss.R;
import com.jaldeno.lovebookss.models.BookModel;
import com.jaldeno.lovebookss.utils.PersianDigitConverter;

import java.util.List;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.MyViewHolder> {

    private Context context;
    List<BookModel> bookList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView book_title;
        LinearLayout relative_row;

        public MyViewHolder(View view) {
            super(view);
            book_title = view.findViewById(R.id.book_title);

            relative_row = view.findViewById(R.id.relative_row);


            // The typeface is loaded from the assets each time a holder is created, not on each
            // bind, because holders are reused across positions.
            Typeface font = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/aviny.ttf");
            book_title.setTypeface(font);
            margin();

        }

        public void margin(){

            // Sizes come from the full display width in pixels with integer division: on a
            // 1080-pixel-wide screen the row is 540 by 540 and each margin is 10.
            int rowSize = getScreenWidth()/2;
            int margin = getScreenWidth()/100;
            relative_row.getLayoutParams().width = rowSize;
            relative_row.getLayoutParams().height = rowSize ;
            relative_row.requestLayout();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) relative_row.getLayoutParams();
            // You can also set params to 0 if you don't want margins
            params.setMargins(margin,margin,margin,margin);
        }
    }


    public BookAdapter(List<BookModel> bookList) {
        this.bookList = bookList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BookModel book = bookList.get(position);
        holder.book_title.setText(PersianDigitConverter.PerisanNumber(book.getTitle()));

    }

    @Override
    public int getItemCount() {
        return bookList.size();
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

}
