package com.belravel.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belravel.lamme.Story;

import java.util.ArrayList;

/** The local stories: rows cached from the lists (state 0) and stories stored in full (state 1). */
public class LessonDataSource {
	private static final String DATABASE_NAME = "lamme.db";
	private static final String DEFAULT_ORDER = " title ASC";

	private final SQLiteOpenHelper dbHelper;
	private SQLiteDatabase database;

	public LessonDataSource(Context context) {
		dbHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE stories (id INTEGER PRIMARY KEY, title TEXT, intro_img TEXT,"
						+ " content TEXT, vote INTEGER, is_voted INTEGER, search TEXT, state INTEGER)");
				db.execSQL("CREATE TABLE story_type (type_id INTEGER, story_id INTEGER,"
						+ " UNIQUE (type_id, story_id))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// version 1 is the only one
			}
		};
	}

	/** Makes the database and its tables when they are not there yet. */
	public void createDatabase() {
		dbHelper.getWritableDatabase();
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/** A row of a story list: a new row gets state 0, an existing one keeps its content and state. */
	public void updateStory(long id, String title, String introImg, String content, int vote, int isVoted,
			String search) {
		ContentValues values = storyValues(title, introImg, vote, isVoted);
		values.put("search", search);
		if (database.update("stories", values, "id = ?", idArgs(id)) == 0) {
			values.put("id", id);
			values.put("content", content);
			values.put("state", 0);
			database.insert("stories", null, values);
		}
	}

	/** A story read from the server, with the state it gets (1 = stored in full). */
	public void updateStory(long id, String title, String introImg, String content, int vote, int isVoted,
			int state) {
		ContentValues values = storyValues(title, introImg, vote, isVoted);
		values.put("content", content);
		values.put("state", state);
		if (database.update("stories", values, "id = ?", idArgs(id)) == 0) {
			values.put("id", id);
			database.insert("stories", null, values);
		}
	}

	/** Saves the story in full. */
	public void updateStory(long id, String title, String introImg, String content, int vote, int isVoted) {
		updateStory(id, title, introImg, content, vote, isVoted, 1);
	}

	public void updateStoryType(String typeId, String storyId) {
		ContentValues values = new ContentValues();
		values.put("type_id", typeId);
		values.put("story_id", storyId);
		database.insertWithOnConflict("story_type", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void deleteStory(long id) {
		database.delete("stories", "id = ?", idArgs(id));
	}

	public void deleteStoryType(String typeId, String storyId) {
		database.delete("story_type", "type_id = ? AND story_id = ?", new String[] { typeId, storyId });
	}

	public void updateStoryVote(long id, int vote, int isVoted) {
		ContentValues values = new ContentValues();
		values.put("vote", vote);
		values.put("is_voted", isVoted);
		database.update("stories", values, "id = ?", idArgs(id));
	}

	/** The story, or an empty one with id 0 when it is not stored. */
	public Story getStoryById(long id) {
		Cursor cursor = database.query("stories", null, "id = ?", idArgs(id), null, null, null);
		Story story = cursor.moveToFirst() ? cursorToStory(cursor) : new Story();
		cursor.close();
		return story;
	}

	/** The ids of the story's types, empty when none. */
	public String[] getTypesStory(String storyId) {
		Cursor cursor = database.query("story_type", new String[] { "type_id" }, "story_id = ?",
				new String[] { storyId }, null, null, null);
		String[] types = new String[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			types[i] = cursor.getString(0);
		}
		cursor.close();
		return types;
	}

	/** The stories stored in full, in the given ORDER BY text. */
	public ArrayList<Story> getAllStories(String order) {
		return toStories(database.query("stories", null, "state = 1", null, null, null,
				order != null ? order : DEFAULT_ORDER));
	}

	/** The stories of a type, in the given ORDER BY text. */
	public ArrayList<Story> getAllStoriesType(String typeId, String order) {
		return toStories(database.rawQuery("SELECT stories.* FROM stories JOIN story_type"
				+ " ON stories.id = story_type.story_id WHERE story_type.type_id = ? ORDER BY"
				+ (order != null ? order : DEFAULT_ORDER), new String[] { typeId }));
	}

	/** The stories whose title or search text holds the first argument. */
	public Cursor getWords(String[] selectionArgs) {
		String like = "%" + selectionArgs[0] + "%";
		return database.query("stories", null, "title LIKE ? OR search LIKE ?", new String[] { like, like },
				null, null, null);
	}

	public Story cursorToStory(Cursor cursor) {
		Story story = new Story();
		story.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		story.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
		story.setIntroImg(cursor.getString(cursor.getColumnIndexOrThrow("intro_img")));
		story.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
		story.setVote(cursor.getInt(cursor.getColumnIndexOrThrow("vote")));
		story.setIs_voted(cursor.getInt(cursor.getColumnIndexOrThrow("is_voted")));
		story.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
		return story;
	}

	private ArrayList<Story> toStories(Cursor cursor) {
		ArrayList<Story> stories = new ArrayList<Story>();
		while (cursor.moveToNext()) {
			stories.add(cursorToStory(cursor));
		}
		cursor.close();
		return stories;
	}

	private static ContentValues storyValues(String title, String introImg, int vote, int isVoted) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("intro_img", introImg);
		values.put("vote", vote);
		values.put("is_voted", isVoted);
		return values;
	}

	private static String[] idArgs(long id) {
		return new String[] { Long.toString(id) };
	}
}
