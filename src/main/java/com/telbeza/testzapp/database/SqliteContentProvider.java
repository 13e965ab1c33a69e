/*
 * Exposes three SQLite tables through a content provider, routing each URI to a table with a
 * static UriMatcher and running every operation on one SqliteDatabaseHelper opened in onCreate.
 * Query, insert, update and delete each look up the match code and call the matching
 * SQLiteDatabase method. A URI that matches nothing changes nothing and yields null or zero.
 * Inserts and most updates then write a fixed-width timestamp to the default shared preferences,
 * so other code can tell when local data last changed.
 */
package com.telbeza.testzapp.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SqliteContentProvider extends ContentProvider {

    private static final String TAG = "SqliteContentProvider";
    /**
     * Created in onCreate and shared by every operation; the platform calls onCreate before the
     * query and update methods, so they use it without a null check.
     */
    private SqliteDatabaseHelper mOpenHelper;

    /**
     * Match codes from sUriMatcher; any other result, including UriMatcher.NO_MATCH (-1), takes
     * each switch's default path.
     */
    private static final int ENTITY_USER_ATTEMPTED_QUESTIONS = 1;
    private static final int ENTITY_TEXT_NOTES = 2;
    private static final int ENTITY_QUIZ_BY_USER = 3;

    /**
     * Built once when the class loads, so the registered paths are fixed for the life of the
     * process.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    private static UriMatcher buildUriMatcher() {

        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        String contentAuthority = SqliteDatabaseContract.CONTENT_AUTHORITY;

        // This literal must equal the contract's private PATH_USER_ATTEMPTED_QUESTIONS, which
        // builds UserAttemptedQuestions.CONTENT_URI; if the two diverge, that URI stops matching.
        // Each of the three entries registers only the bare table path, with no trailing id
        // segment.
        matcher.addURI(contentAuthority, "UserAttemptedQuestions", ENTITY_USER_ATTEMPTED_QUESTIONS);
        matcher.addURI(contentAuthority, SqliteDatabaseContract.PATH_TEXT_NOTES, ENTITY_TEXT_NOTES);
        matcher.addURI(contentAuthority, SqliteDatabaseContract.PATH_QUIZ_BY_USER, ENTITY_QUIZ_BY_USER);

        return matcher;

    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new SqliteDatabaseHelper(getContext());
        // Opening the database here makes the helper create or upgrade the schema when the
        // provider starts, rather than on the first query.
        mOpenHelper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Selection, arguments and sort order pass through unchanged, and groupBy and having are
        // always null.
        SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        Cursor retCursor = null;

        // An unregistered URI leaves retCursor null, and callers receive that null.
        switch (sUriMatcher.match(uri)) {

            case ENTITY_USER_ATTEMPTED_QUESTIONS:
                builder.setTables(SqliteDatabaseContract.TABLE_USER_ATTEMPTED_QUESTIONS);
                retCursor = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case ENTITY_TEXT_NOTES:
                builder.setTables(SqliteDatabaseContract.TABLE_TEXT_NOTES);
                retCursor = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case ENTITY_QUIZ_BY_USER:
                builder.setTables(SqliteDatabaseContract.TABLE_QUIZ_BY_USER);
                retCursor = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                break;
        }
        return retCursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        long newRowId;
        Uri returnUri = null;

        // Checked before matching, so a null map returns null without touching any table or the
        // update timestamp.
        if (values == null) {
            return null;
        }
        switch (sUriMatcher.match(uri)) {

            case ENTITY_USER_ATTEMPTED_QUESTIONS:
                // insert returns the new rowid, or -1 on failure. For example, rowid 7 yields the
                // content URI ending in UserAttemptedQuestions/7, and observers of that URI are
                // notified before the timestamp is written.
                newRowId = database.insert(SqliteDatabaseContract.TABLE_USER_ATTEMPTED_QUESTIONS, "", values);
                if (newRowId > 0) {
                    returnUri = ContentUris.withAppendedId(SqliteDatabaseContract.UserAttemptedQuestions.CONTENT_URI, newRowId);
                    getContext().getContentResolver().notifyChange(returnUri, null);
                } else {
                    // Failure surfaces as an exception rather than a null Uri, so the timestamp
                    // write below is skipped.
                    throw new SQLException("Failed to add a record into " + uri);
                }
                break;
            case ENTITY_TEXT_NOTES:
                newRowId = database.insert(SqliteDatabaseContract.TABLE_TEXT_NOTES, "", values);
                if (newRowId > 0) {
                    returnUri = ContentUris.withAppendedId(SqliteDatabaseContract.TextNotesTable.CONTENT_URI, newRowId);
                    getContext().getContentResolver().notifyChange(returnUri, null);
                } else {
                    throw new SQLException("Failed to add a record into " + uri);
                }
                break;
            case ENTITY_QUIZ_BY_USER:
                newRowId = database.insert(SqliteDatabaseContract.TABLE_QUIZ_BY_USER, "", values);
                if (newRowId > 0) {
                    returnUri = ContentUris.withAppendedId(SqliteDatabaseContract.QuizByUser.CONTENT_URI, newRowId);
                    getContext().getContentResolver().notifyChange(returnUri, null);
                } else {
                    throw new SQLException("Failed to add a record into " + uri);
                }
                break;
            // An unmatched URI inserts nothing, but it still reaches the timestamp write and
            // returns null.
            default:
                break;
        }
        setDbUpdateDateTimeStamp();
        return returnUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        int rowsUpdated = 0;

        switch (sUriMatcher.match(uri)) {

            case ENTITY_USER_ATTEMPTED_QUESTIONS:
                rowsUpdated = database.update(SqliteDatabaseContract.TABLE_USER_ATTEMPTED_QUESTIONS, values, selection, selectionArgs);
                break;
            case ENTITY_TEXT_NOTES:
                rowsUpdated = database.update(SqliteDatabaseContract.TABLE_TEXT_NOTES, values, selection, selectionArgs);
                break;
            case ENTITY_QUIZ_BY_USER:
                rowsUpdated = database.update(SqliteDatabaseContract.TABLE_QUIZ_BY_USER, values, selection, selectionArgs);
                break;
            default:
                break;
        }
        // An update whose values carry the userId column leaves the stamp alone. Any other update
        // refreshes it, even when no row matched.
        if (!values.containsKey(SqliteDatabaseContract.UserAttemptedQuestionsColumns.USER_ID)) {
            setDbUpdateDateTimeStamp();
        }
        return rowsUpdated;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        int rowsDeleted = 0;

        // Deletes neither refresh the stamp nor send a change notification, and an unmatched URI
        // returns 0.
        switch (sUriMatcher.match(uri)) {

            case ENTITY_USER_ATTEMPTED_QUESTIONS:
                rowsDeleted = database.delete(SqliteDatabaseContract.TABLE_USER_ATTEMPTED_QUESTIONS,
                        selection, selectionArgs);
                break;
            case ENTITY_TEXT_NOTES:
                rowsDeleted = database.delete(SqliteDatabaseContract.TABLE_TEXT_NOTES,
                        selection, selectionArgs);
                break;
            case ENTITY_QUIZ_BY_USER:
                rowsDeleted = database.delete(SqliteDatabaseContract.TABLE_QUIZ_BY_USER,
                        selection, selectionArgs);
                break;
        }
        return rowsDeleted;
    }

    public void setDbUpdateDateTimeStamp() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The 14-digit pattern runs from year down to second at fixed width, so the stamps compare
        // in time order as plain strings. apply() updates the in-memory preferences at once and
        // saves them to disk in the background.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String format = sdf.format(new Date());
        preferences.edit().putString("pref_db_update_datetime_stamp", format).apply();
    }
}
