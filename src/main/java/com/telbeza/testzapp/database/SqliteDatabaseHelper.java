/*
 * Creates the schema of the app's single SQLite database. SQLiteOpenHelper opens the file lazily
 * on the first request for a readable or writable database and calls onCreate only when the file
 * does not exist yet. onCreate builds three tables, each as the shared BASE_COLUMNS prefix
 * followed by that table's own columns.
 */
package com.telbeza.testzapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telbeza.testzapp.database.SqliteDatabaseContract.QuizByUserColumns;
import com.telbeza.testzapp.database.SqliteDatabaseContract.TextNotesTableColumns;
import com.telbeza.testzapp.database.SqliteDatabaseContract.UserAttemptedQuestionsColumns;

/**
 * Opens the one database file that holds the three tables named in SqliteDatabaseContract. Flags
 * and times are INTEGER, so that a sort on them is numeric; every other column is TEXT.
 */
public class SqliteDatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper opens the database by this name, so changing it starts a new, empty file
     * instead of reusing the old one.
     */
    private static final String DATABASE_NAME = "testzapp.db";
    /**
     * The helper compares this with the version stored in the file; raising it runs onUpgrade,
     * which changes no tables here, so existing installs would keep the old columns.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * The columns of TestZappBaseColumns, which every table carries first.
     */
    private static final String BASE_COLUMNS = SqliteDatabaseContract.TestZappBaseColumns._ID + " INTEGER PRIMARY KEY, "
            + SqliteDatabaseContract.TestZappBaseColumns.USER_ID + " TEXT, "
            + SqliteDatabaseContract.TestZappBaseColumns.EDITION + " TEXT, "
            + SqliteDatabaseContract.TestZappBaseColumns.DATETIME + " TEXT, ";

    public SqliteDatabaseHelper(Context context) {
        // A null factory selects the default cursor factory; nothing is opened or created at
        // construction.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // BASE_COLUMNS ends in ", " so the table's own columns follow directly; _ID as INTEGER
        // PRIMARY KEY aliases the rowid, so the first row in an empty table gets id 1, as the
        // provider tests expect.
        db.execSQL("CREATE TABLE " + SqliteDatabaseContract.TABLE_USER_ATTEMPTED_QUESTIONS + " (" + BASE_COLUMNS
                + UserAttemptedQuestionsColumns.STATUS + " TEXT, "
                + UserAttemptedQuestionsColumns.QUESTION_ID + " TEXT, "
                + UserAttemptedQuestionsColumns.ANSWER + " TEXT, "
                + UserAttemptedQuestionsColumns.TIME_TAKEN + " INTEGER)");

        // Because the flag column has INTEGER affinity, a selection argument bound as the text "1"
        // still compares equal to a stored 1.
        db.execSQL("CREATE TABLE " + SqliteDatabaseContract.TABLE_TEXT_NOTES + " (" + BASE_COLUMNS
                + TextNotesTableColumns.QUESTION_ID + " TEXT, "
                + TextNotesTableColumns.TEXT_NOTES + " TEXT, "
                + TextNotesTableColumns.IS_ASKANEXPERT_OR_BOOKMARK + " INTEGER)");

        // The question lists and result lists are single TEXT values (the tests store "q1,q2"),
        // while modes, times and completion are INTEGER so they sort and compare numerically.
        db.execSQL("CREATE TABLE " + SqliteDatabaseContract.TABLE_QUIZ_BY_USER + " (" + BASE_COLUMNS
                + QuizByUserColumns.TITLE + " TEXT, "
                + QuizByUserColumns.QUIZ_ID + " TEXT, "
                + QuizByUserColumns.MAIN_CATEGORY_SELECTED + " TEXT, "
                + QuizByUserColumns.SELECTED_SECTION + " TEXT, "
                + QuizByUserColumns.QUESTIONS + " TEXT, "
                + QuizByUserColumns.IS_EXAM_MODE + " INTEGER, "
                + QuizByUserColumns.IS_QUIZ_MODE + " INTEGER, "
                + QuizByUserColumns.IS_TIMED_MODE + " INTEGER, "
                + QuizByUserColumns.SELECTED_QUIZ_TIME + " INTEGER, "
                + QuizByUserColumns.AVAILABLE_QUIZ_TIME + " INTEGER, "
                + QuizByUserColumns.IS_COMPLETED + " INTEGER, "
                + QuizByUserColumns.COMPLETED_TIME + " INTEGER, "
                + QuizByUserColumns.CORRECT_QUESTIONS + " TEXT, "
                + QuizByUserColumns.CORRECT_MA_QUESTIONS + " TEXT, "
                + QuizByUserColumns.INCORRECT_QUESTIONS + " TEXT, "
                + QuizByUserColumns.SKIPPED_QUESTIONS + " TEXT, "
                + QuizByUserColumns.UNATTEMPTED_QUESTIONS + " TEXT)");
    }

    /**
     * Runs only when DATABASE_VERSION exceeds the version stored in the file, after which the file
     * records the new number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only version, so there is nothing to migrate.
    }
}
