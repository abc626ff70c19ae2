/*
 * Keeps tests and their word cards in a SQLite database, and fills each table from its loader the
 * first time that table is found empty. One shared instance, built on the application context,
 * serves every caller. The Test objects it creates get the same context and call back into it to
 * save results. Test progress lives in the status column: completeTest marks a test Passed and
 * opens the next Disabled one, fixStatuses tries to leave some test New before the list is read,
 * and resetProgress reopens Closed tests and reloads all cards.
 */
package com.bribenor.spellingmammals.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.bribenor.spellingmammals.data.CardLoader;
import com.bribenor.spellingmammals.data.TestLoader;
import com.bribenor.spellingmammals.tests.Card;
import com.bribenor.spellingmammals.tests.Test;
import com.bribenor.spellingmammals.tests.TestStatus;

import java.util.ArrayList;
import java.util.List;

public class TestDatabase extends SQLiteOpenHelper {
    /**
     * Application context from getInstance, handed to the loaders and to every Test built from a
     * row.
     */
    private Context context;
    private static TestDatabase instance;

    private TestDatabase(Context context){
        super(context, "TestsDB.db", null, 1);
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls share one helper. Only the application context
     * is stored, never the caller's own context.
     */
    public static synchronized TestDatabase getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new TestDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads one test row by id and builds a Test with word index 0. Returns null when no row
     * matches or the read throws. The status column is used as an index into TestStatus.values(),
     * so stored codes must equal the enum ordinals, 0 for New through 3 for Closed.
     */
    private Test getTest(int id) {
        Test result = null;
        Cursor cursor = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            cursor = db.rawQuery("SELECT ID, category, score, status, fakeSyllsNo FROM tests WHERE id=" + id, null);
            cursor.getCount();

            if (cursor.moveToFirst())
                result = new Test(cursor.getInt(cursor.getColumnIndex("ID")), cursor.getString(cursor.getColumnIndex("category")),
                        cursor.getInt(cursor.getColumnIndex("score")), TestStatus.values()[cursor.getInt(cursor.getColumnIndex("status"))],
                        cursor.getInt(cursor.getColumnIndex("fakeSyllsNo")), context, 0);

       } catch (Exception e) {
           e.printStackTrace();
           Crashlytics.log(Log.ERROR, "GetTest error", e.getMessage());
           Crashlytics.logException(e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    /**
     * Changes nothing when some test is already New. Otherwise an empty table is seeded, and a
     * non-empty one, unless exactly 15 tests are Passed, has its lowest-id Disabled test set to
     * New. For example, with tests 1 to 3 Passed and 4 to 20 Disabled, the Passed count is 3,
     * min(id) is 4, and test 4 becomes New. Failures are logged and swallowed.
     */
    private void fixStatuses() {
        Cursor cursor = null;
        Cursor cursor2 = null;
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("SELECT count(ID) FROM tests WHERE status='" + TestStatus.New.getCode() + "'", null);
            cursor.moveToFirst();

            if (cursor.getInt(0) == 0) {
                cursor2 = db.rawQuery("SELECT count(ID) FROM tests", null);
                cursor2.moveToFirst();
                if (cursor2.getInt(0) == 0) {
                    insertTests();
                } else {
                    cursor2.close();
                    cursor2 = db.rawQuery("SELECT count(ID) FROM tests WHERE status='" + TestStatus.Passed.getCode() + "'", null);
                    cursor2.moveToFirst();
                    if (cursor2.getInt(0) != 15) {
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT min(id) FROM tests WHERE status='" + TestStatus.Disabled.getCode() + "'", null);
                        cursor2.moveToFirst();
                        db.execSQL("UPDATE tests SET status='" + TestStatus.New.getCode() + "' WHERE id='" + cursor2.getInt(0) + "'");
                        db.setTransactionSuccessful();
                    }
                }
            }
        } catch (Exception e) {
            Log.d("Error", "CheckIfStatusesCorrect crashed: " + e.getMessage());
            Crashlytics.log(Log.ERROR, "CheckIfStatusesCorrect error", e.getMessage());
            Crashlytics.logException(e);
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (cursor2 != null && !cursor2.isClosed())
                cursor2.close();
            // inTransaction covers the case where getWritableDatabase succeeded but
            // beginTransaction was never reached.
            if (db != null && db.inTransaction())
                db.endTransaction();
        }
    }

    /**
     * Loads every card from CardLoader and writes them with one multi-row INSERT that has no
     * column list, so each tuple must follow the table's column order: name, title, orderNo,
     * test_id. Text is quoted with sqlEscapeString. Numbers go in as quoted strings, which
     * SQLite's INTEGER affinity stores as integers. Two cards give INSERT INTO cards VALUES
     * ('a','A','1','5'),('b','B','2','5'); The method returns true even when the loader yields no
     * cards, and false only when something throws.
     */
    private boolean insertCards() {
        String query = "";
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        try {
            List<Card> cards = new CardLoader(context).loadCards();
            for (Card card : cards) {
                if (!query.isEmpty())
                    query += ",";
                query += "(" + DatabaseUtils.sqlEscapeString(String.valueOf(card.name)) + ","
                        + DatabaseUtils.sqlEscapeString(String.valueOf(card.title)) + ",'" + card.orderNo + "','" + card.testId + "')";
            }

            if (!query.isEmpty()) {
                db.execSQL("INSERT INTO cards VALUES " + query + ";");
                // Committed only when there was something to insert; an empty list ends the
                // transaction with nothing written.
                db.setTransactionSuccessful();
            }

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.log(Log.ERROR, "InitCardsDB error", e.getMessage());
            Crashlytics.logException(e);
        } finally {
            db.endTransaction();
        }

        return result;
    }

    /**
     * Same scheme as insertCards, for the tests table. Tuples follow ID, category, score, status,
     * fakeSyllsNo, and the status is written as its numeric code so that readers can map it back
     * through TestStatus.values().
     */
    private boolean insertTests() {
        String query = "";
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        try {
           List<Test> tests = new TestLoader(context).loadTests();
            for (Test test : tests) {
                if (!query.equals(""))
                    query += ",";
                query += "('" + test.getId() + "'," + DatabaseUtils.sqlEscapeString(String.valueOf(test.getCategory())) + ",'" + test.getScore() +
                        "','" + String.valueOf(test.getStatusCode()) + "','" + test.getSyllableCount() + "')";
            }

            if (query != "") {
                db.execSQL("INSERT INTO tests VALUES " + query + ";");
                db.setTransactionSuccessful();
            }

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.log(Log.ERROR, "InitTestsDB error", e.getMessage());
            Crashlytics.logException(e);
        }  finally {
            db.endTransaction();
        }

        return result;
    }


    /**
     * Runs fixStatuses first so the list reflects any status repair, then maps every row to a Test
     * with word index 0. If the table is empty it seeds from TestLoader and queries again. Returns
     * an empty list when seeding adds nothing and null when any step throws, so callers must
     * handle both.
     */
    public List<Test> getAllTests()  {
        List<Test> tests = null;
        fixStatuses();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            tests = new ArrayList<>();
            cursor = db.rawQuery("SELECT ID, category, score, status, fakeSyllsNo FROM tests", null);

            if (cursor.getCount() == 0) {
                cursor.close();
                insertTests();
                cursor = db.rawQuery("SELECT ID, category, score, status, fakeSyllsNo FROM tests", null);
            }

            if (cursor.getCount() > 0) {
                // Starting before the first row, moveToNext visits each row exactly once.
                while (cursor.moveToNext())
                    tests.add(new Test(cursor.getInt(cursor.getColumnIndex("ID")), cursor.getString(cursor.getColumnIndex("category")),
                            cursor.getInt(cursor.getColumnIndex("score")), TestStatus.values()[cursor.getInt(cursor.getColumnIndex("status"))],
                            cursor.getInt(cursor.getColumnIndex("fakeSyllsNo")), context, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.log(Log.ERROR, "GetAllTests error", e.getMessage());
            Crashlytics.logException(e);
            tests = null;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return tests;
    }



    /**
     * Returns cards ordered by orderNo, seeding the whole cards table when it is empty; null on
     * failure.
     */
    public List<Card> getCards(int testId) {
        List<Card> cards = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cards = new ArrayList<>();

            // Seeds only an empty table, once, so a test id with no cards in the loader data gets
            // an empty list.
            String query = "SELECT name, title, orderNo FROM cards WHERE test_id=" + testId + " ORDER BY orderNo ASC";
            cursor = db.rawQuery(query, null);
            if (cursor.getCount() == 0 && DatabaseUtils.queryNumEntries(db, "cards") == 0) {
                cursor.close();
                insertCards();
                cursor = db.rawQuery(query, null);
            }

            while (cursor.moveToNext()) {
                // The card's test id comes from the argument rather than the row, since the query
                // already filters on it.
                Card card = new Card(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("title")),
                        testId, cursor.getInt(cursor.getColumnIndex("orderNo")));
                cards.add(card);
            }

        } catch (Exception e){
            e.printStackTrace();
            Crashlytics.log(Log.ERROR, "GetTestCards error", e.getMessage());
            Crashlytics.logException(e);
            cards = null;
        } finally {
            if (cursor != null && !cursor.isClosed())
                    cursor.close();
        }

        return cards;
    }

    /**
     * Records a result in one transaction. A test not yet Passed, or one beaten by a higher score,
     * is set to Passed with the new score, and the test with the next id is set to New if it is
     * Disabled. Completing test 4 while test 5 is Disabled opens test 5, but a Closed test 5 stays
     * Closed. Returns false when the test is missing or a step throws, and true when the score was
     * not better and nothing changed.
     */
    public boolean completeTest(int testId, int score) {
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        try {
            Test test = getTest(testId);

            // This return still passes through finally, which ends the transaction without marking
            // it successful.
            if (test == null)
                return false;
            else if (test.getStatus() != TestStatus.Passed || test.getScore() < score) {
                db.execSQL("UPDATE tests SET status='" + TestStatus.Passed.getCode() + "', score='" + score + "' WHERE id='" + testId + "'");
                test = getTest(testId+1);
                if (test != null && test.getStatus() == TestStatus.Disabled)
                    db.execSQL("UPDATE tests SET status='" + TestStatus.New.getCode() + "' WHERE id='" + test.getId() + "'");
                db.setTransactionSuccessful();
            }

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.log(Log.ERROR, "CompleteTest error", e.getMessage());
            Crashlytics.logException(e);
        } finally {
            db.endTransaction();
        }

        return result;
    }

    /**
     * Turns every Closed test into Disabled and deletes all cards in one transaction; Passed and
     * New tests keep their status and score. The finally block then runs fixStatuses and reseeds
     * the cards whether or not that transaction succeeded. The return value reflects only the
     * transaction.
     */
    public boolean resetProgress() {
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        try {
            db.execSQL("UPDATE tests SET status='" + TestStatus.Disabled.getCode() + "' WHERE status='" + TestStatus.Closed.getCode() + "'");
            db.execSQL("DELETE FROM cards");
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.log(Log.ERROR, "Purchase error", e.getMessage());
            Crashlytics.logException(e);
        } finally {
            db.endTransaction();
            fixStatuses();
            insertCards();
        }


        return result;
    }


    /**
     * Schema for both tables. The positional INSERTs in insertTests and insertCards depend on this
     * column order, and IF NOT EXISTS lets the statements run against a file that already has the
     * tables.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tests(ID INTEGER, category VARCHAR, score INTEGER, status INTEGER, fakeSyllsNo INTEGER);");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cards(name VARCHAR, title VARCHAR, orderNo INTEGER, test_id INTEGER, FOREIGN KEY (test_id) REFERENCES tests(ID));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
