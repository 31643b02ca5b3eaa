package info.brameria.brameria_practice_2.back_end_classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.brameria.brameria_practice_2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class Database {

    static final String DB_NAME = "brameria.sqlite";
    static final int DB_VERSION = 64;
    static final String SETTINGS_TABLE_NAME = "DefaultSettings";

    static SQLiteDatabase setUpConnection(Context instanceContext, boolean mustBeUpToDate) {
        String databasePath = instanceContext.getFilesDir().getAbsolutePath() + "/" + DB_NAME; //Database file in app's local file storage

        Map<String, String> settingsMap = null;
        SQLiteDatabase strDB;

        //Check if a copy of the file already exists
        if((!new File(databasePath).exists())) {
            System.out.println("FILE DID NOT EXIST... COPYING");
            // Raw resources are not files on disk, so the bundled database is copied to a real
            // path that SQLite can open.
            copyDatabaseFile(instanceContext, databasePath);
        }

        strDB = SQLiteDatabase.openDatabase(databasePath,null,
                SQLiteDatabase.CREATE_IF_NECESSARY);

        //Check if file is up to date
        if(!isVersionUpToDate(strDB) && mustBeUpToDate) {
            System.out.println("VERSION WAS OUT OF DATE...");

            //Save the settings before copying over the db file, then restore them
            System.out.println("SAVING USER SETTINGS");
            // The open connection is passed in, so openSettings closes only its cursor.
            settingsMap = Database.openSettings(instanceContext, strDB);

            //Copy over db version, with no connection open on the file while it is rewritten
            System.out.println("COPYING DATABASE");
            strDB.close();
            copyDatabaseFile(instanceContext, databasePath);
            strDB = SQLiteDatabase.openDatabase(databasePath,null,
                    SQLiteDatabase.CREATE_IF_NECESSARY);
        }
        createSettingsTable(strDB, settingsMap);
        return strDB;
    }

    static boolean isVersionUpToDate(SQLiteDatabase inputDB) {

        Cursor versionCursor;
        int versionID;

        //Query the highest version stored in the database
        versionCursor = inputDB.query("Version", new String[]{"max(VersionID)"}, null, null, null, null, null);

        // An aggregate query always returns exactly one row, so the first moveToNext lands on it
        // even when the Version table is empty.
        versionCursor.moveToNext();
        versionID = versionCursor.getInt(0);
        versionCursor.close();

        System.out.println("STR DB VERS: " + versionID + " | EXP: " + DB_VERSION + " - END FUNCTION");
        // A stored version equal to or above DB_VERSION counts as current, so 64 or 65 passes and
        // 63 forces a recopy.
        return versionID >= DB_VERSION;
    }

    static void copyDatabaseFile(Context instanceContext, String databasePath) {
        new File(databasePath);
        InputStream copyStream;
        OutputStream writeStream;
        int len;

        copyStream = instanceContext.getResources().openRawResource(R.raw.brameria);

        //Try to set up streams, throw error upon failure
        try {
            // Failures are rethrown as Error, which is unchecked, so callers declare nothing and
            // the app stops unless something catches it.
            writeStream = new FileOutputStream(databasePath);
        } catch (IOException e) {
            throw new Error("Error Setting Up Streams");
        }

        //Copy database to local location
        try {
            byte [] buff = new byte[1024];
            // read returns -1 at end of stream, which ends the loop; each pass copies up to 1024
            // bytes.
            while ((len = copyStream.read(buff)) > 0) {
                writeStream.write(buff, 0, len);
            }
            writeStream.flush();
            writeStream.close();
            copyStream.close();
        } catch (IOException e) {
            throw new Error("ErrorCopyingDatabase");
        }

        System.out.println("END copyDatabaseFile");
    }

    /**
     * This function looks up a z / t score by Probability and Degrees of Freedom
     * @param instanceContext instance context from calling activity
     * @param distProb the distributional probability of the tail
     * @param DF the degrees of freedom of the analysis
     * @return a score from the z or t table
     */
    static double zTInvLookup (Context instanceContext, double distProb, int DF) {

        double zTScoreValue;

        //Create database resources object and open database
        SQLiteDatabase database = setUpConnection(instanceContext, true);
        Cursor zTScoreCursor;

        // The double quotes make SQLite read the value as a column name; TInv has one column per
        // probability, e.g. "0.025". Without preventSciNotation, 0.0001 would become 1.0E-4 and
        // match no column.
        String distProb_str = "\"" + Formats.preventSciNotation(distProb) + "\"";
        String DF_str = Integer.toString(DF);

        // Each row holds one DF, so the chosen column of that row is the score.
        zTScoreCursor = database.query("TInv", new String[]{distProb_str}, "DF = ?", new String[]{DF_str}, null, null, null);
        zTScoreCursor.moveToNext();
        zTScoreValue = zTScoreCursor.getDouble(0);
        zTScoreCursor.close();
        database.close();

        System.out.println("Database.109: zTScoreValue found in db = " + zTScoreValue);

        return zTScoreValue;
    }

    static double chiSqLookup(Context instanceContext, double distProb, int DF) {
        double chiSqScoreValue;

        //Create database resources object and open database
        SQLiteDatabase database = setUpConnection(instanceContext, true);
        Cursor chiSqScoreCursor;

        // Double.toString writes values below 0.001 in E notation, e.g. 1.0E-4, so only columns
        // named in that same form match here.
        String distProb_str = "\"" + Double.toString(distProb) + "\"";
        String DF_str = Integer.toString(DF);

        chiSqScoreCursor = database.query("chiSqInv", new String[]{distProb_str}, "DF = ?", new String[]{DF_str}, null, null, null);
        chiSqScoreCursor.moveToNext();
        chiSqScoreValue = chiSqScoreCursor.getDouble(0);
        chiSqScoreCursor.close();
        database.close();

        return chiSqScoreValue;
    }

    static Cursor getHelpContent(Context instanceContext, String calcID) {

        SQLiteDatabase database = setUpConnection(instanceContext, true);
        Cursor helpCursor;

        String[] columns = new String[]{"*"};
        String[] selectionArgs = new String[]{calcID};
        String deviceLanguage_str = Localization.getLanguageCode(instanceContext); //[language]_[country]

        //Determine Correct table reference based on language settings
        String table = "HelpContent"; //Default to English table
        // The code looks like "es_MX"; only Spanish and German have their own tables, and any
        // other language, e.g. "fr_FR", uses the English one.
        if(deviceLanguage_str.startsWith("es")) {
            table += "_Spanish";
        } else if (deviceLanguage_str.startsWith("de")) {
            table += "_German";
        }

        // The cursor and its connection stay open for the caller. The cursor already sits on the
        // first row, ordered by sectionID then sectionIndex.
        helpCursor = database.query(table, columns, "calcID = ?", selectionArgs, null, null, "sectionID, sectionIndex");
        helpCursor.moveToNext();

        return helpCursor;
    }

    public static String getDefinition(Context instanceContext, String calcID, String variableID) {
        //Open db, generate cursor, then return string

        SQLiteDatabase database = setUpConnection(instanceContext, true);
        Cursor definitionCursor;
        String returnDefinition;

        // variableID names the column to read, so it must be an exact column name of the
        // definitions table; it is not bound like calcID.
        String[] columns = new String[]{ variableID };
        String[] selectionArgs = new String[]{ calcID };

        String deviceLanguage_str = Localization.getLanguageCode(instanceContext); //[language]_[country]

        //Determine Correct table reference based on language settings
        String table = "Definitions"; //Default to English table
        if(deviceLanguage_str.startsWith("es")) {
            table += "_Spanish";
        } else if (deviceLanguage_str.startsWith("de")) {
            table += "_German";
        }

        definitionCursor = database.query(table, columns, "calcID = ?", selectionArgs, null, null, null);
        definitionCursor.moveToNext();
        returnDefinition = definitionCursor.getString(0);
        definitionCursor.close();
        database.close();

        return returnDefinition;
    }

    public static Map<String,String> getExampleProblemInputs(Context instanceContext, String calcID, int batchID) {

        SQLiteDatabase examplesDatabase = setUpConnection(instanceContext, true);

        // Only the first matching row is read, and every column, including calcID and batchID,
        // becomes a map key.
        Cursor examplesCursor = examplesDatabase.query("CalcInputs", new String[]{"*"}, "calcID =? AND batchID =?",
                new String[]{calcID, Integer.toString(batchID)}, null, null, null);
        examplesCursor.moveToNext();

        Map<String,String> valueMap = new HashMap<>();

        String[] columns = examplesCursor.getColumnNames();
        for(String column :columns) {
            valueMap.put(
                    column,
                    examplesCursor.getString(examplesCursor.getColumnIndex(column))
            );
        }

        examplesCursor.close();
        examplesDatabase.close();

        return valueMap;
    }

    static boolean tableExists(String tableName, SQLiteDatabase database) {

        boolean exists = false;

        // sqlite_master lists every schema object by exact name, so a count above zero means the
        // name exists.
        Cursor existenceCursor = database.query("SQLITE_MASTER", new String[]{"COUNT(*)"}, "NAME =?",
                new String[]{tableName},null, null, null);
        existenceCursor.moveToNext();

        if(existenceCursor.getInt(0) > 0)
            exists = true;
        existenceCursor.close();

        return exists;

    }

    static void createSettingsTable(SQLiteDatabase database, Map<String, String> userSettings){

        if(!tableExists("Settings", database)) {

            //If the user settings don't exist, copy over the default settings
            System.out.println("SETTINGS TABLE DID NOT EXIST - COPYING FROM DEFAULT");
            database.execSQL("CREATE TABLE Settings AS SELECT * FROM DefaultSettings;");

            //If user settings were passed over; do this
            if(userSettings != null) {
                System.out.println("USER HAD SAVED SETTINGS - RELOADING THEM NOW");
                //Iterate through user settings
                for(Map.Entry<String, String> entry : userSettings.entrySet()) {
                    //Replace the values in the db with the new ones from userSettings
                    ContentValues insertData = new ContentValues();
                    insertData.put("setting", entry.getKey());
                    insertData.put("value", entry.getValue());

                    // CONFLICT_REPLACE swaps out a row only when the insert breaks a uniqueness
                    // constraint; otherwise it adds a new row.
                    database.insertWithOnConflict(SETTINGS_TABLE_NAME, null, insertData,
                            SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
        }
    }

    /**
     * Use this function to access the settings table
     * @param instanceContext context used to open a connection when none is passed
     * @param instanceDatabase an open database, or null to open and close a new connection
     * @return a map of setting names to their values
     */
    public static Map<String,String> openSettings(Context instanceContext, SQLiteDatabase instanceDatabase) {

        Cursor settingsCursor;
        boolean connectionPassed = true;

        if(instanceDatabase == null) {
            // Opening with mustBeUpToDate false never reaches openSettings inside setUpConnection,
            // so the two methods cannot call each other endlessly.
            instanceDatabase = setUpConnection(instanceContext, false);
            connectionPassed = false;
        }

        createSettingsTable(instanceDatabase, null);

        settingsCursor = instanceDatabase.query(SETTINGS_TABLE_NAME, new String[]{"*"}, null,
                null, null, null, null);

        Map<String,String> settingsMap = new HashMap<>();

        settingsCursor.getColumnNames();
        // Rewinding to before the first row lets the loop below visit every row, including the
        // first.
        settingsCursor.moveToPosition(-1);

        while(settingsCursor.moveToNext()) {
            // If two rows share a setting name, the later row overwrites the earlier one in the
            // map.
            settingsMap.put(settingsCursor.getString(settingsCursor.getColumnIndex("setting")),
                    settingsCursor.getString(settingsCursor.getColumnIndex("value")));
        }

        //Close only the cursor if the connection was passed in, otherwise close the database
        if(connectionPassed) {
            settingsCursor.close();
        } else {
            instanceDatabase.close();
        }

        return settingsMap;
    }

    public static void setSetting(Context instanceContext, String settingName, String settingValue) {

        //Set up connection
        SQLiteDatabase database = setUpConnection(instanceContext, true);
        ContentValues insertData = new ContentValues();

        //Put the setting information into ContentValues obj
        insertData.put("setting", settingName);
        insertData.put("value", settingValue);

        database.insertWithOnConflict(SETTINGS_TABLE_NAME, null, insertData,
                SQLiteDatabase.CONFLICT_REPLACE);

        database.close();

    }

}
