/*
 * Holds the SQL for the table of message parts: the create statement makes each (message_id,
 * message_number) pair unique, replacing the old row on conflict, so a part received twice keeps
 * only its latest copy.
 */
package com.valredex.payments.database.realtime_messages;

import android.provider.BaseColumns;

public final class RealTimeMessagesContract {

	/**
	 * The table name is written literally here and must match TABLE_NAME, which DROP, DELETE and
	 * the data source use.
	 */
	public final static String queryTable = "CREATE TABLE IF NOT EXISTS sync_message_table (" +
			MessagesEntry.MESSAGE_ID + " TEXT " + ", " +
			MessagesEntry.TOTAL_MESSAGES + " INTEGER "  + ", " +
			MessagesEntry.MESSAGE_NUMBER + " INTEGER "  + ", " +
			MessagesEntry.MESSAGE_CONTENT + " TEXT " + ", " +
			"UNIQUE" + " (" + MessagesEntry.MESSAGE_ID + ", " + MessagesEntry.MESSAGE_NUMBER
			+ ")" + " ON CONFLICT REPLACE"  +
			");";

	public final static String DROP = "DROP TABLE IF EXISTS " +
			MessagesEntry.TABLE_NAME;

	/**
	 * No WHERE clause, so every row is removed while the table itself stays.
	 */
	public final static String DELETE = "DELETE FROM " +
			MessagesEntry.TABLE_NAME;

	public RealTimeMessagesContract() {
	}

	public static abstract class MessagesEntry implements BaseColumns {
		public static final String MESSAGE_ID = "message_id";
		public static final String MESSAGE_NUMBER = "message_number";
		public static final String TOTAL_MESSAGES = "total_messages";
		public static final String MESSAGE_CONTENT = "message_content";

		public static final String TABLE_NAME = "sync_message_table";

	}
}
