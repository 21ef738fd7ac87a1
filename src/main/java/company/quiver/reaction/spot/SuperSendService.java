/*
 * Sends queued tracking events one by one on the service's worker thread, and stores any event
 * whose send fails through PendingStore. Events can be added from any thread to the static
 * CopyOnWriteArrayList. Each intent drains that list until it is empty.
 */
package company.quiver.reaction.spot;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.PendingStore;
import unnamed.TrackingEvent;

public class SuperSendService extends IntentService {

	private static final CopyOnWriteArrayList<TrackingEvent> pendingSends;

	/**
	 * True while a drain runs. The finally block resets it even if the drain fails.
	 */
	public static boolean isSending=false;

	public static void enqueue(TrackingEvent event) {
		pendingSends.add(event);
	}

	public static void enqueueAll(List<TrackingEvent> events) {
		pendingSends.addAll(events);
	}

	static {
		pendingSends = new CopyOnWriteArrayList<TrackingEvent>();
	}

	public SuperSendService() {
		super("SuperSendService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		isSending=true;
		SQLiteDatabase db = null;
		try {
			PendingStore store = new PendingStore(this);
			db = store.getWritableDatabase();
			// Emptiness is checked again on each pass, so events added during the drain are sent
			// in the same run.
			while(!pendingSends.isEmpty()) {
				// events that could not be sent are stored for a later retry
				if(!pendingSends.get(0).send(this)) {
					pendingSends.get(0).save(db);
				}
				// The head is removed whether or not it was sent, so a failed event is kept only
				// in the database.
				pendingSends.remove(0);
			}
		} catch (Exception e) {
		} finally {
			isSending=false;
			// Any exception ends the drain, and the events still in the list stay queued for the
			// next intent.
			if(db != null) db.close();
		}
	}
}
