/*
 * Binds saved words from a cursor with word and meaning columns into rows of activity_column,
 * striping the backgrounds by position. Tapping a row while a connection is available fetches the
 * word with WordFetcher, moves MainActivity's shared date and calendar to the time held in the
 * meaning column, and pops the back stack; when offline it asks MainActivity to show a toast. Each
 * row's bookmark button deletes its word from the database and refreshes the list.
 */
package com.caltedor.oneword;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

public class WordAdapter extends CursorAdapter {
    private Cursor cursor;
    Context contxt;
    ConnectionDetector connection;
    int MILLIS_IN_DAY = 86400000;

    public WordAdapter(Context context, Cursor cur) {
        super(context, cur);
        this.cursor = cur;
        this.contxt = context;
        this.connection = new ConnectionDetector(context);
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        // Even rows get word_item_color and odd rows get white. For example, position 3 is white.
        if ((cursor.getPosition() & 1) != 1) {
            view.setBackgroundColor(context.getResources().getColor(R.color.word_item_color));
        } else {
            view.setBackgroundColor(Color.WHITE);
        }
        TextView wordText = (TextView) view.findViewById(R.id.ColCode);
        final ImageButton bookmark = (ImageButton) view.findViewById(R.id.bookmark);
        wordText.setText(cursor.getString(cursor.getColumnIndex("word")));
        final String word = cursor.getString(cursor.getColumnIndex("word"));
        // The meaning column is read as a decimal count of epoch milliseconds; a non-numeric value
        // makes Long.parseLong throw NumberFormatException inside the click handler.
        final String timestamp = cursor.getString(cursor.getColumnIndex("meaning"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (WordAdapter.this.connection.isConnectingToInternet()) {
                    new WordFetcher().execute(word);
                    MainActivity.date = new Date(Long.parseLong(timestamp));
                    MainActivity.calendar.setTimeInMillis(Long.parseLong(timestamp));
                    // popBackStack runs after the static date and calendar are set, so both are
                    // already updated when the previous screen comes back.
                    MainActivity.fragmentManager.popBackStack();
                    return;
                }
                ((MainActivity) WordAdapter.this.contxt).ShowToast();
            }
        });
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DatabaseHelper myDb = new DatabaseHelper(WordAdapter.this.contxt);
                bookmark.setBackgroundResource(R.drawable.favourite_unchecked);
                myDb.deleteWord(new Word(word, ""));
                // requery reruns the query so the deleted row drops out, and notifyDataSetChanged
                // then makes the list redraw from the refreshed cursor.
                cursor.requery();
                WordAdapter.this.notifyDataSetChanged();
                WordAdapter.this.ShowToast();
            }
        });
    }

    public void ShowToast() {
        LayoutInflater inflater = LayoutInflater.from(this.contxt);
        View customToastroot = inflater.inflate(R.layout.item_removed_toast_layout, null);
        Toast customtoast = new Toast(this.contxt);
        customtoast.setView(customToastroot);
        customtoast.setGravity(Gravity.CENTER, 0, 0);
        customtoast.setDuration(Toast.LENGTH_SHORT);
        customtoast.show();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.activity_column, parent, false);
        // Binding here fills the new row at once; CursorAdapter then calls bindView on it again,
        // which only sets the same values and listeners a second time.
        bindView(v, context, cursor);
        return v;
    }

    @Override
    public int getCount() {
        // Counts the rows of the cursor given to the constructor, which is the same cursor that
        // requery refreshes after a delete.
        return this.cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a row slot and not a stored word.
        return position;
    }
}
