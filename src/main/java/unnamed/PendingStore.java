/*
 * Stores data in an SQLite file, super_offers.db, with two tables. "sends" holds events the server
 * did not take. It is filled by TrackingEvent.save and drained all at once by loadSends. "offers"
 * holds clicked offers keyed by package and click time. They are read with loadOffers and removed
 * one by one with removeOffer.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps what must outlive the process: events the server did not take, and offers the user
 * started whose app is not installed yet.
 */
public class PendingStore extends SQLiteOpenHelper {

    /**
     * Also used by TrackingEvent.save, so the two must name the same table.
     */
    static final String SENDS = "sends";
    static final String OFFERS = "offers";

    public PendingStore(Context context) {
        // Schema version 1. onUpgrade does nothing, so a changed schema also needs upgrade code.
        super(context, "super_offers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement _id keeps insertion order, and loadSends sorts by it. params holds the
        // Gson JSON of the event's map. The offers table has no key, so identical rows can
        // coexist.
        db.execSQL("CREATE TABLE " + SENDS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, params TEXT)");
        db.execSQL("CREATE TABLE " + OFFERS + " (package_name TEXT NOT NULL, added_at INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the saved events and removes them from the table.
     */
    public synchronized List<TrackingEvent> loadSends() {
        List<TrackingEvent> sends = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query(SENDS, new String[]{"type", "params"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            Map<String, String> params = new Gson().fromJson(cursor.getString(1), new TypeToken<Map<String, String>>() {}.getType());
            sends.add(new TrackingEvent(TrackingEvent.Type.valueOf(cursor.getString(0)), params));
        }
        cursor.close();
        // Every row is deleted after reading, so an event that fails to send again must be saved
        // again or it is lost.
        db.delete(SENDS, null, null);
        return sends;
    }

    public void addOffer(PendingOffer offer) {
        ContentValues values = new ContentValues();
        values.put("package_name", offer.packageName);
        values.put("added_at", offer.addedAt);
        getWritableDatabase().insert(OFFERS, null, values);
    }

    public List<PendingOffer> loadOffers() {
        List<PendingOffer> offers = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(OFFERS, new String[]{"package_name", "added_at"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            offers.add(new PendingOffer(cursor.getString(0), cursor.getLong(1)));
        }
        cursor.close();
        return offers;
    }

    public void removeOffer(PendingOffer offer) {
        // Matching both the package and the time removes only that click's row, or every row that
        // has exactly those two values.
        getWritableDatabase().delete(OFFERS, "package_name = ? AND added_at = ?",
                new String[]{offer.packageName, String.valueOf(offer.addedAt)});
    }
}
