/*
 * Checks LessonDataSource against a real SQLite database under Robolectric. The tests cover how
 * list rows and full saves merge, how type links stay unique and can be removed, and what a
 * missing story reads as. Before each test the tables are created and the source is opened.
 */
package com.belravel.helper;

import static org.junit.Assert.assertEquals;

import com.belravel.lamme.Story;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LessonDataSourceTest {
	private LessonDataSource datasource;

	@Before
	public void open() {
		datasource = new LessonDataSource(RuntimeEnvironment.getApplication());
		datasource.createDatabase();
		datasource.open();
	}

	@Test
	public void aListedRowKeepsTheContentAndStateOfAStoredStory() {
		// The overload that takes search text inserts a new row with state 0 and keeps this list
		// content.
		datasource.updateStory(5, "Tiêu đề", "images/1.png", "<p>Nội dung từ danh sách</p>", 3, 0, "tieu de");
		assertEquals(0, datasource.getStoryById(5).getState());

		// The overload that takes a state then stores the full content with state 1.
		datasource.updateStory(5, "Tiêu đề", "images/1.png", "<p>Nội dung đầy đủ</p>", 4, 1, 1);
		datasource.updateStory(5, "Tiêu đề mới", "images/2.png", "<p>Nội dung từ danh sách</p>", 6, 1, "tieu de moi");
		Story story = datasource.getStoryById(5);
		assertEquals("Tiêu đề mới", story.getTitle());
		assertEquals("images/2.png", story.getIntroImg());
		assertEquals(6, story.getVote());
		// The later list row changes the title, image and vote but leaves content and state alone.
		assertEquals("<p>Nội dung đầy đủ</p>", story.getContent());
		assertEquals(1, story.getState());

		// The six-argument overload saves with state 1, so getAllStories lists stories 5 and 6.
		datasource.updateStory(6, "Truyện lưu", "", "<p>Lưu</p>", 0, 0);
		assertEquals(1, datasource.getStoryById(6).getState());
		assertEquals(2, datasource.getAllStories(null).size());
	}

	@Test
	public void aStoryBelongsToItsTypesUntilTheyAreDeleted() {
		datasource.updateStory(7, "B", "", "<p>B</p>", 2, 0, "b");
		datasource.updateStory(8, "A", "", "<p>A</p>", 9, 0, "a");
		datasource.updateStoryType("11", "7");
		// The UNIQUE constraint with CONFLICT_IGNORE drops the repeated pair, so story 7 ends with
		// two types, not three.
		datasource.updateStoryType("11", "7");
		datasource.updateStoryType("2", "7");
		datasource.updateStoryType("11", "8");
		assertEquals(Arrays.asList("11", "2"), Arrays.asList(datasource.getTypesStory("7")));
		// The order text is appended right after ORDER BY and so needs its leading space; vote 9
		// sorts before 2, and title "B" before "A".
		assertEquals(8, datasource.getAllStoriesType("11", " vote DESC").get(0).getId());
		assertEquals(7, datasource.getAllStoriesType("11", " title DESC").get(0).getId());

		datasource.deleteStoryType("11", "7");
		assertEquals(Arrays.asList("2"), Arrays.asList(datasource.getTypesStory("7")));
		// Only story 8 is still linked to type 11.
		assertEquals(1, datasource.getAllStoriesType("11", null).size());
	}

	@Test
	public void aMissingStoryIsEmpty() {
		datasource.updateStory(9, "C", "", "<p>C</p>", 1, 0, 1);
		datasource.deleteStory(9);
		// A deleted story reads back as an empty Story with id 0.
		assertEquals(0, datasource.getStoryById(9).getId());
		assertEquals(0, datasource.getTypesStory("9").length);
	}
}
