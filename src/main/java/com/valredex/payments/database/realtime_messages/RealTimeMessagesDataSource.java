/*
 * Stores, reads and removes message parts through DBHelper's database. saveMessage writes one
 * part, replacing any stored part with the same id and number. getMessagesForId gathers all parts
 * of one id in part order, and deleteMessagesWithId removes them all. The database is fetched from
 * the helper on every call rather than kept in a field.
 */
package com.valredex.payments.database.realtime_messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valredex.payments.database.DBHelper;
import com.valredex.payments.database.preferences.IOUtils;
import com.valredex.payments.model.RealTimeMessage;

import java.util.ArrayList;
import java.util.List;

import pos.valredex.com.database.DatabaseUtility;

public class RealTimeMessagesDataSource {

	/**
	 * Database helper
	 */
	private DBHelper databaseHelper;

	private RealTimeMessagesDataSource(Context context) {
		this.databaseHelper = DBHelper.getInstance(context);
	}

	/**
	 * Builds a new data source on every call; nothing is cached in this class.
	 */
	public static RealTimeMessagesDataSource getInstance(Context context) {
		return new RealTimeMessagesDataSource(context);
	}

	public void deleteMessagesWithId(String messageId){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.delete(RealTimeMessagesContract.MessagesEntry.TABLE_NAME , RealTimeMessagesContract.MessagesEntry.MESSAGE_ID +
				" = ?", new String[]{String.valueOf(messageId)});
	}

	/**
	 * Parts come back sorted by message_number ascending: parts saved as 3, 1, 2 for id "a" return
	 * as 1, 2, 3. An id with no rows gives an empty list, not null.
	 */
	public List<RealTimeMessage> getMessagesForId(String messageId){
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		String sql = String.format("SELECT * FROM %s WHERE %s = ? ORDER BY %s",
				RealTimeMessagesContract.MessagesEntry.TABLE_NAME , RealTimeMessagesContract.MessagesEntry.MESSAGE_ID,
				RealTimeMessagesContract.MessagesEntry.MESSAGE_NUMBER);
		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(messageId)});
		List<RealTimeMessage> messages = new ArrayList<>();
		RealTimeMessage realTimeMessage;
		while (c.moveToNext()) {
			realTimeMessage = new RealTimeMessage();
			realTimeMessage.setTotalNumberOfMessages(DatabaseUtility.getInt(c, RealTimeMessagesContract.MessagesEntry.TOTAL_MESSAGES));
			realTimeMessage.setMessageNumber(DatabaseUtility.getInt(c, RealTimeMessagesContract.MessagesEntry.MESSAGE_NUMBER));
			realTimeMessage.setMessageId(DatabaseUtility.getString(c, RealTimeMessagesContract.MessagesEntry.MESSAGE_ID));
			realTimeMessage.setContent(DatabaseUtility.getString(c, RealTimeMessagesContract.MessagesEntry.MESSAGE_CONTENT));
			messages.add(realTimeMessage);
		}

		// The cursor is closed only after every row has been copied into the list.
		IOUtils.closeQuietly(c);
		return messages;
	}

	public void saveMessage(RealTimeMessage realTimeMessage){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// The four fields are copied from the given message into ContentValues through the model's
		// Builder.
		ContentValues contentValues = new RealTimeMessage.Builder().content(realTimeMessage.getContent())
				.messageID(realTimeMessage.getMessageId())
				.totalNumberOfMessages(realTimeMessage.getTotalNumberOfMessages())
				.messageNumber(realTimeMessage.getMessageNumber())
				.build();
		// Together with the table's UNIQUE constraint, saving id "a" part 2 twice leaves one row
		// holding the second content.
		db.insertWithOnConflict(RealTimeMessagesContract.MessagesEntry.TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
	}

}
