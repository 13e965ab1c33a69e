/*
 * Drives SqliteContentProvider end to end through the Robolectric application's ContentResolver.
 * Each test inserts rows through a table's content URI, reads them back with query, and checks the
 * insert URI, the change notification, the update and delete counts and the time stamp the
 * provider keeps in the default preferences. The last test covers failed inserts and URIs the
 * provider does not serve. The helpers attempt and note build row values, and column flattens a
 * cursor into strings so that whole rows compare in one assertion. Expectations such as a first
 * row id of 1 rely on each test starting with an empty database.
 */
package com.telbeza.testzapp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.telbeza.testzapp.database.SqliteDatabaseContract.QuizByUser;
import com.telbeza.testzapp.database.SqliteDatabaseContract.QuizByUserColumns;
import com.telbeza.testzapp.database.SqliteDatabaseContract.TextNotesTable;
import com.telbeza.testzapp.database.SqliteDatabaseContract.TextNotesTableColumns;
import com.telbeza.testzapp.database.SqliteDatabaseContract.UserAttemptedQuestions;
import com.telbeza.testzapp.database.SqliteDatabaseContract.UserAttemptedQuestionsColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringJoiner;

/**
 * Runs each job through the application's resolver; the host creates the provider from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class SqliteContentProviderTest {

    /**
     * Preference key the provider writes a 14-digit yyyyMMddHHmmss time under; it must match the
     * key the provider uses.
     */
    private static final String STAMP = "pref_db_update_datetime_stamp";

    /**
     * JUnit builds a new instance per test, so this is always the resolver of the current test's
     * application.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void hostCreatesTheProviderFromTheManifest() {
        // The client is released by try-with-resources when the block ends.
        try (ContentProviderClient client = resolver.acquireContentProviderClient(SqliteDatabaseContract.CONTENT_AUTHORITY)) {
            // getLocalContentProvider is non-null only when the provider runs in this process,
            // which is the case under Robolectric.
            assertTrue(client.getLocalContentProvider() instanceof SqliteContentProvider);
        }
    }

    @Test
    public void userAttemptedQuestionsAreStoredReadChangedAndRemoved() {
        Uri uri = UserAttemptedQuestions.CONTENT_URI;
        // Worked example: the table is empty, so the new row's id is 1 and the returned URI is the
        // table URI plus "/1".
        Uri first = resolver.insert(uri, attempt("u1", "q1", 100));
        assertEquals("content://SqliteContentProvider.com.telbeza.testzapp.mieanatphysio/UserAttemptedQuestions/1", first.toString());
        // The shadow resolver records notifications in order, so index 0 is the notification from
        // this first insert.
        assertEquals(first, shadowOf(resolver).getNotifiedUris().get(0).uri);
        resolver.insert(uri, attempt("u1", "q2", 9));
        resolver.insert(uri, attempt("u2", "q3", 50));

        String byUser = UserAttemptedQuestionsColumns.USER_ID + "=?";
        String[] u1 = {"u1"};
        // Only u1's rows match, and TIME_TAKEN is INTEGER, so 100 sorts before 9 under DESC; as
        // text, "9" would come first.
        assertEquals(List.of("q1", "q2"), column(resolver.query(uri, UserAttemptedQuestions.PROJECTION, byUser, u1,
                UserAttemptedQuestionsColumns.TIME_TAKEN + " DESC"), UserAttemptedQuestionsColumns.QUESTION_ID));

        ContentValues answered = new ContentValues();
        answered.put(UserAttemptedQuestionsColumns.STATUS, "correct");
        assertEquals(1, resolver.update(uri, answered, UserAttemptedQuestionsColumns.QUESTION_ID + "=?", new String[]{"q2"}));
        // Removes row 1 (q1), leaving q2 as u1's only row, now with status "correct" and time 9,
        // which gives the single entry "correct 9".
        assertEquals(1, resolver.delete(uri, UserAttemptedQuestionsColumns._ID + "=?", new String[]{"1"}));
        assertEquals(List.of("correct 9"), column(resolver.query(uri, UserAttemptedQuestions.PROJECTION, byUser, u1, null),
                UserAttemptedQuestionsColumns.STATUS, UserAttemptedQuestionsColumns.TIME_TAKEN));
    }

    @Test
    public void textNotesAreStoredReadChangedAndRemoved() {
        Uri uri = TextNotesTable.CONTENT_URI;
        Uri first = resolver.insert(uri, note("q1", "origin of biceps", 0));
        assertEquals(ContentUris.withAppendedId(uri, 1), first);
        assertEquals(first, shadowOf(resolver).getNotifiedUris().get(0).uri);
        resolver.insert(uri, note("q2", "ask about the ulnar nerve", 1));

        String flagged = TextNotesTableColumns.IS_ASKANEXPERT_OR_BOOKMARK + "=?";
        // Only the second note was stored with flag 1, so only its text comes back.
        assertEquals(List.of("ask about the ulnar nerve"), column(resolver.query(uri, TextNotesTable.PROJECTION, flagged,
                new String[]{"1"}, null), TextNotesTableColumns.TEXT_NOTES));

        ContentValues edited = new ContentValues();
        edited.put(TextNotesTableColumns.TEXT_NOTES, "insertion of biceps");
        assertEquals(1, resolver.update(uri, edited, TextNotesTableColumns.QUESTION_ID + "=?", new String[]{"q1"}));
        // Deletes the flagged q2 note, so the edited q1 note is the only row left.
        assertEquals(1, resolver.delete(uri, flagged, new String[]{"1"}));
        assertEquals(List.of("insertion of biceps"), column(resolver.query(uri, TextNotesTable.PROJECTION, null, null,
                TextNotesTableColumns.QUESTION_ID), TextNotesTableColumns.TEXT_NOTES));
    }

    @Test
    public void aQuizIsSavedThenCompletedWithItsResults() {
        ContentValues quiz = new ContentValues();
        quiz.put(QuizByUserColumns.TITLE, "Upper limb");
        quiz.put(QuizByUserColumns.QUIZ_ID, "quiz-1");
        quiz.put(QuizByUserColumns.MAIN_CATEGORY_SELECTED, "Anatomy");
        quiz.put(QuizByUserColumns.QUESTIONS, "q1,q2");
        quiz.put(QuizByUserColumns.IS_TIMED_MODE, 1);
        quiz.put(QuizByUserColumns.SELECTED_QUIZ_TIME, 600);
        // Columns not put here, such as IS_COMPLETED, stay NULL until the update below.
        assertEquals(ContentUris.withAppendedId(QuizByUser.CONTENT_URI, 1), resolver.insert(QuizByUser.CONTENT_URI, quiz));

        ContentValues completed = new ContentValues();
        completed.put(QuizByUserColumns.IS_COMPLETED, 1);
        completed.put(QuizByUserColumns.COMPLETED_TIME, 480);
        completed.put(QuizByUserColumns.CORRECT_QUESTIONS, "q1");
        completed.put(QuizByUserColumns.INCORRECT_QUESTIONS, "q2");
        assertEquals(1, resolver.update(QuizByUser.CONTENT_URI, completed, QuizByUserColumns.QUIZ_ID + "=?", new String[]{"quiz-1"}));

        // The eight columns are joined by spaces; integers come back through getString as "600",
        // "1" and "480", and the title itself contains a space, so the row is compared whole.
        assertEquals(List.of("Upper limb Anatomy q1,q2 600 1 480 q1 q2"), column(resolver.query(QuizByUser.CONTENT_URI,
                QuizByUser.PROJECTION, null, null, null), QuizByUserColumns.TITLE, QuizByUserColumns.MAIN_CATEGORY_SELECTED,
                QuizByUserColumns.QUESTIONS, QuizByUserColumns.SELECTED_QUIZ_TIME, QuizByUserColumns.IS_COMPLETED,
                QuizByUserColumns.COMPLETED_TIME, QuizByUserColumns.CORRECT_QUESTIONS, QuizByUserColumns.INCORRECT_QUESTIONS));
    }

    @Test
    public void insertsAndUpdatesWithoutUserIdStampTheLastChange() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Uri uri = TextNotesTable.CONTENT_URI;

        // Captured before the write, so a correct stamp must lie between this value and the time
        // of the check.
        String before = now();
        resolver.insert(uri, note("q1", "note", 0));
        assertStampedSince(before, preferences.getString(STAMP, null));

        // A value that can never match the 14-digit pattern, so any rewrite by the provider would
        // show; commit writes synchronously before the provider runs.
        preferences.edit().putString(STAMP, "earlier").commit();
        ContentValues owner = new ContentValues();
        owner.put(TextNotesTableColumns.USER_ID, "u2");
        resolver.update(uri, owner, null, null);
        // Neither an update that sets USER_ID nor a delete changes the stamp.
        resolver.delete(uri, null, null);
        assertEquals("earlier", preferences.getString(STAMP, null));

        before = now();
        ContentValues edited = new ContentValues();
        edited.put(TextNotesTableColumns.TEXT_NOTES, "edited");
        resolver.update(uri, edited, null, null);
        assertStampedSince(before, preferences.getString(STAMP, null));
    }

    @Test
    public void failedInsertsAndUrisOfNoTable() {
        SQLException failed = assertThrows(SQLException.class,
                () -> resolver.insert(TextNotesTable.CONTENT_URI, new ContentValues()));
        assertEquals("Failed to add a record into " + TextNotesTable.CONTENT_URI, failed.getMessage());
        // A null value set on the quiz table makes insert return null instead of throwing.
        assertNull(resolver.insert(QuizByUser.CONTENT_URI, null));

        Uri row = resolver.insert(TextNotesTable.CONTENT_URI, note("q1", "kept", 0));
        ContentValues values = note("q1", "changed", 1);
        // The loop checks an unknown path and a single-row URI; the provider matches neither for
        // query, update or delete, so query returns null and both counts are 0.
        for (Uri uri : new Uri[]{Uri.parse("content://" + SqliteDatabaseContract.CONTENT_AUTHORITY + "/NoTable"), row}) {
            assertNull(resolver.query(uri, null, null, null, null));
            assertEquals(0, resolver.update(uri, values, null, null));
            assertEquals(0, resolver.delete(uri, null, null));
        }
    }

    /**
     * STATUS is always "attempted", so the update in the first test is what sets "correct".
     */
    private static ContentValues attempt(String userId, String questionId, int timeTaken) {
        ContentValues values = new ContentValues();
        values.put(UserAttemptedQuestionsColumns.USER_ID, userId);
        values.put(UserAttemptedQuestionsColumns.QUESTION_ID, questionId);
        values.put(UserAttemptedQuestionsColumns.STATUS, "attempted");
        values.put(UserAttemptedQuestionsColumns.TIME_TAKEN, timeTaken);
        return values;
    }

    /**
     * No USER_ID is set, so every insert through this helper refreshes the stamp.
     */
    private static ContentValues note(String questionId, String text, int isAskAnExpertOrBookmark) {
        ContentValues values = new ContentValues();
        values.put(TextNotesTableColumns.QUESTION_ID, questionId);
        values.put(TextNotesTableColumns.TEXT_NOTES, text);
        values.put(TextNotesTableColumns.IS_ASKANEXPERT_OR_BOOKMARK, isAskAnExpertOrBookmark);
        return values;
    }

    /**
     * Each row's values in the named columns, joined by spaces.
     */
    private static List<String> column(Cursor cursor, String... names) {
        List<String> rows = new ArrayList<>();
        // The cursor is closed even when getColumnIndexOrThrow fails on a column missing from the
        // projection.
        try (Cursor c = cursor) {
            while (c.moveToNext()) {
                StringJoiner row = new StringJoiner(" ");
                for (String name : names) {
                    // getString returns integers as decimal text and NULL as null, which
                    // StringJoiner adds as "null".
                    row.add(c.getString(c.getColumnIndexOrThrow(name)));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    private static String now() {
        // Same fixed-width pattern as the stamp, so comparing the strings orders them by time.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }

    private static void assertStampedSince(String before, String stamp) {
        // The stamp is the failure message; it must be 14 digits and lie between before and now,
        // inclusive at both ends.
        assertTrue(stamp, stamp.matches("\\d{14}") && before.compareTo(stamp) <= 0 && stamp.compareTo(now()) <= 0);
    }
}
