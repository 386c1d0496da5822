/*
 * Stores push messages in one SQLite table behind a single process-wide helper. save inserts a
 * message and writes its row id back into the object. markReplied changes the status of outgoing
 * form rows that share a key. query rebuilds message objects from rows in _id order, and delete
 * removes one row by id.
 */
package cn.tormerio.apn.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 推送消息库：表 message 保存收到和发出的消息（通知、聊天、表单）
 */
public class MessageDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Created once by getInstance and then reused for the rest of the process.
	 */
	private static MessageDatabaseHelper instance;

	private MessageDatabaseHelper(Context context) {
		super(context, "apn_message.db", null, 1);
	}

	public static synchronized MessageDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// Holding the application context keeps the helper from pinning whichever Activity or
			// receiver called it first.
			instance = new MessageDatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// sendDate holds epoch milliseconds in an integer column, and status defaults to 0 when a
		// row leaves it out.
		db.execSQL("create table message (_id integer primary key autoincrement, tabID text, mType integer,"
				+ " isIncoming integer, body text, mKey text, sendDate integer, status integer default 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 保存一条消息，并把新行号写回消息 */
	public void save(NotificationMessage message) {
		ContentValues values = new ContentValues();
		values.put("tabID", message.getTabID());
		values.put("mType", message.getmType());
		values.put("isIncoming", message.isIncoming() ? 1 : 0);
		values.put("body", message.getBody());
		values.put("mKey", message.getmKey());
		values.put("sendDate", message.getSendDate());
		values.put("status", message.getStatus());
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and that value
		// becomes the message id; the cast to int keeps only int-range ids intact.
		message.setId((int) getWritableDatabase().insert("message", null, values));
	}

	/** 收到回复时把对应的已发表单标为已回复 */
	public void markReplied(String mKey) {
		ContentValues values = new ContentValues();
		values.put("status", NotificationMessage.STATUS_REPLIED);
		// Only outgoing form rows (isIncoming=0) match, so the incoming reply with the same key,
		// already saved, keeps its own status.
		getWritableDatabase().update("message", values, "mKey=? and isIncoming=0 and mType=?",
				new String[] { mKey, String.valueOf(NotificationMessage.TYPE_FORM) });
	}

	/** 按条件查询消息，按 _id 排序 */
	public ArrayList<NotificationMessage> query(String where, String[] args, boolean newestFirst) {
		ArrayList<NotificationMessage> messages = new ArrayList<NotificationMessage>();
		// A null where returns every row; newestFirst sorts by descending _id, which is the
		// reverse of insertion order.
		Cursor cursor = getReadableDatabase().query("message", null, where, args, null, null,
				newestFirst ? "_id desc" : "_id");
		while (cursor.moveToNext()) {
			NotificationMessage message = new NotificationMessage();
			message.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			message.setTabID(cursor.getString(cursor.getColumnIndex("tabID")));
			message.setmType(cursor.getInt(cursor.getColumnIndex("mType")));
			// Booleans are stored as 0 or 1, and any non-zero value reads back as incoming.
			message.setIncoming(cursor.getInt(cursor.getColumnIndex("isIncoming")) != 0);
			message.setBody(cursor.getString(cursor.getColumnIndex("body")));
			message.setmKey(cursor.getString(cursor.getColumnIndex("mKey")));
			message.setSendDate(cursor.getLong(cursor.getColumnIndex("sendDate")));
			message.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			messages.add(message);
		}
		// The cursor is closed after the loop; the list is empty when no row matched.
		cursor.close();
		return messages;
	}

	public void delete(int id) {
		getWritableDatabase().delete("message", "_id=?", new String[] { String.valueOf(id) });
	}
}
