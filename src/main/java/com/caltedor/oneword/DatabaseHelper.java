package com.caltedor.oneword;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{
	
 
    // Database Version
    private static final int DATABASE_VERSION = 5;
 
    // Database Name
    private static final String DATABASE_NAME = "WORDSManager";
 
    // Words table name
    private static final String TABLE_WORDS = "WORDS";
 
    // Words Table Columns names
    private static final String KEY_ID = "_id";
    private static final String KEY_WORD = "word";
    private static final String KEY_MEANING = "meaning";
 
    public DatabaseHelper(Context context) {
        // Raising DATABASE_VERSION runs onUpgrade on existing installs. That drops the table, so
        // every stored favourite is lost.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	       // _id INTEGER PRIMARY KEY becomes the rowid and is assigned on insert, and cursor
	       // adapters need a column named _id. word has no UNIQUE constraint, so the same word can
	       // be stored twice.
	       String CREATE_Word_TABLE = "CREATE TABLE " + TABLE_WORDS + "("
	    	        + KEY_ID   + " INTEGER PRIMARY KEY," + KEY_WORD
	    	        + " TEXT," + KEY_MEANING  + " TEXT" + ")";
	    	        db.execSQL(CREATE_Word_TABLE);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		    // Drop older table if existed
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORDS);
	 
	        // Create tables again
	        onCreate(db);
		
	}


    // Adding new favourite
    void addWord(Word word) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_WORD, word.get_word()); // word
        values.put(KEY_MEANING, word.get_meaning()); // meaning
 
        // Inserting Row
        db.insert(TABLE_WORDS, null, values);
        db.close(); // Closing database connection
    }
 

    // Getting single word
    Cursor getWord(String word) {
        SQLiteDatabase db = this.getReadableDatabase();
 
        // The caller owns the returned cursor and must close it. String.valueOf turns a null word
        // into the text "null", which is then matched literally.
        Cursor cursor = db.query(TABLE_WORDS, new String[] { KEY_ID, KEY_WORD,
                KEY_MEANING }, KEY_WORD + "=?",
                new String[] { String.valueOf(word) }, null, null, null, null);
        
        return cursor;
     
    }
    
    
    // Getting All words
    public Cursor getAllWords() {
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_WORDS;
 
        // The database is left open because closing it would invalidate the returned cursor; the
        // caller closes the cursor.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor  cursor= db.rawQuery(selectQuery, null);
 
        return cursor;
    }
 
    // Updating single word
    public int updateWord(Word word) {
        // Rows are matched by _id here, but by word in deleteWord, which removes every row
        // holding that word.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_WORD, word.get_word());
        values.put(KEY_MEANING, word.get_meaning());
 
        // updating row
        return db.update(TABLE_WORDS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(word.get_id()) });
    }
 
    // Deleting single word
    public void deleteWord(Word word) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_WORDS, KEY_WORD + " = ?",
                new String[] { String.valueOf(word.get_word()) });
        db.close();
    }
 
 
    // Getting words Count
    public int getWordsCount() {
        String countQuery = "SELECT  * FROM " + TABLE_WORDS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
 
        // return count

        return count;
    }

}
