/*
 * Defines the names shared by SqliteContentProvider and its callers: the provider authority, a
 * path and a table name for each of three tables, column-name interfaces, and per-table content
 * URIs with default projections. The column interfaces inherit through a common base chain, so
 * each table's columns start with _id, userId, edition and datetime. Each per-table class appends
 * its path to the base URI and lists its columns in a fixed PROJECTION order. That order sets the
 * cursor column indexes when the array is passed to query.
 */
package com.telbeza.testzapp.database;

import android.net.Uri;

public class SqliteDatabaseContract {

    /**
     * The provider's matcher reads the authority from here, so URIs built in this class and the
     * matcher always agree on it.
     */
    public static final String CONTENT_AUTHORITY = "SqliteContentProvider.com.telbeza.testzapp.mieanatphysio";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Private, so the provider repeats its value as a literal when it registers the path.
     */
    private static final String PATH_USER_ATTEMPTED_QUESTIONS = "UserAttemptedQuestions";
    public static final String PATH_TEXT_NOTES = "TextNotesTable";
    public static final String PATH_QUIZ_BY_USER = "QuizByUser";

    /**
     * Each table name equals its path string, so a URI's last segment and the table it reaches
     * read the same.
     */
    public static final String TABLE_USER_ATTEMPTED_QUESTIONS = "UserAttemptedQuestions";
    public static final String TABLE_TEXT_NOTES = "TextNotesTable";
    public static final String TABLE_QUIZ_BY_USER = "QuizByUser";

    public interface BaseColumns {
        /**
         * Named _id, the row-id column name that Android cursor adapters expect.
         */
        String _ID = "_id";
    }

    /**
     * Shared by all three column interfaces, so the USER_ID checked in the provider's update
     * resolves to the same userId column in every table.
     */
    public interface TestZappBaseColumns extends BaseColumns {
        String USER_ID = "userId";
        String EDITION = "edition";
        String DATETIME = "datetime";
    }

    public interface UserAttemptedQuestionsColumns extends TestZappBaseColumns {
        String STATUS = "status";
        String QUESTION_ID = "questionId";
        String ANSWER = "answer";
        String TIME_TAKEN = "timeTaken";
    }

    public static class UserAttemptedQuestions {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_USER_ATTEMPTED_QUESTIONS).build();

        /**
         * Index 0 is _id and the three other base columns follow; code that reads cursors by
         * position depends on this order.
         */
        public static final String[] PROJECTION = new String[]{
                UserAttemptedQuestionsColumns._ID,
                UserAttemptedQuestionsColumns.USER_ID,
                UserAttemptedQuestionsColumns.EDITION,
                UserAttemptedQuestionsColumns.DATETIME,
                UserAttemptedQuestionsColumns.STATUS,
                UserAttemptedQuestionsColumns.QUESTION_ID,
                UserAttemptedQuestionsColumns.ANSWER,
                UserAttemptedQuestionsColumns.TIME_TAKEN
        };
    }

    public interface TextNotesTableColumns extends TestZappBaseColumns {
        /**
         * Declares the same questionId name as UserAttemptedQuestionsColumns, so both tables use
         * an identically named column.
         */
        String QUESTION_ID = "questionId";
        String TEXT_NOTES = "textNotes";
        String IS_ASKANEXPERT_OR_BOOKMARK = "isAskAnExpertOrBookmark";
    }

    public static class TextNotesTable {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TEXT_NOTES).build();

        /**
         * Unlike the attempts projection, textNotes comes before questionId here, so positional
         * reads differ between the two tables.
         */
        public static final String[] PROJECTION = new String[]{
                TextNotesTableColumns._ID,
                TextNotesTableColumns.USER_ID,
                TextNotesTableColumns.EDITION,
                TextNotesTableColumns.DATETIME,
                TextNotesTableColumns.TEXT_NOTES,
                TextNotesTableColumns.QUESTION_ID,
                TextNotesTableColumns.IS_ASKANEXPERT_OR_BOOKMARK
        };
    }

    /**
     * Adds seventeen quiz columns to the four inherited ones, giving twenty-one names, and
     * QuizByUser.PROJECTION lists all of them.
     */
    public interface QuizByUserColumns extends TestZappBaseColumns {
        String TITLE = "title";
        String QUIZ_ID = "quizId";
        /**
         * The constant's name and its column string differ in word order; SQL sees only
         * selectedMainCategory.
         */
        String MAIN_CATEGORY_SELECTED = "selectedMainCategory";
        String SELECTED_SECTION = "selectedSection";
        String QUESTIONS = "questions";
        String IS_EXAM_MODE = "isExamMode";
        String IS_QUIZ_MODE = "isQuizMode";
        String IS_TIMED_MODE = "isTimedMode";
        String SELECTED_QUIZ_TIME = "selectedQuizTime";
        String AVAILABLE_QUIZ_TIME = "availableQuizTime";
        String IS_COMPLETED = "isCompleted";
        String COMPLETED_TIME = "completedTime";
        String CORRECT_QUESTIONS = "correctQuestions";
        String CORRECT_MA_QUESTIONS = "correctMAQuestions";
        String INCORRECT_QUESTIONS = "incorrectQuestions";
        String SKIPPED_QUESTIONS = "skippedQuestions";
        String UNATTEMPTED_QUESTIONS = "unattemptedQuestions";
    }

    public static class QuizByUser {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_QUIZ_BY_USER).build();

        /**
         * Lists the columns in the order the interfaces declare them, base columns first.
         */
        public static final String[] PROJECTION = new String[] {
                QuizByUserColumns._ID,
                QuizByUserColumns.USER_ID,
                QuizByUserColumns.EDITION,
                QuizByUserColumns.DATETIME,
                QuizByUserColumns.TITLE,
                QuizByUserColumns.QUIZ_ID,
                QuizByUserColumns.MAIN_CATEGORY_SELECTED,
                QuizByUserColumns.SELECTED_SECTION,
                QuizByUserColumns.QUESTIONS,
                QuizByUserColumns.IS_EXAM_MODE,
                QuizByUserColumns.IS_QUIZ_MODE,
                QuizByUserColumns.IS_TIMED_MODE,
                QuizByUserColumns.SELECTED_QUIZ_TIME,
                QuizByUserColumns.AVAILABLE_QUIZ_TIME,
                QuizByUserColumns.IS_COMPLETED,
                QuizByUserColumns.COMPLETED_TIME,
                QuizByUserColumns.CORRECT_QUESTIONS,
                QuizByUserColumns.CORRECT_MA_QUESTIONS,
                QuizByUserColumns.INCORRECT_QUESTIONS,
                QuizByUserColumns.SKIPPED_QUESTIONS,
                QuizByUserColumns.UNATTEMPTED_QUESTIONS
        };
    }
}
