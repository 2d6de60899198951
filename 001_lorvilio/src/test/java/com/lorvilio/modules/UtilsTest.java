/*
 * Exercises the static helpers for dates, blank and format checks, array-to-collection conversion,
 * OGNL access, path building and collection extraction. Each test feeds small literal inputs and
 * compares exact results, so the expected strings record the formats. The date test also runs four
 * threads that format one Date with alternating patterns, checking that concurrent callers each
 * get the result of their own pattern.
 */
package com.lorvilio.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvilio.modules.utils.DateAndTimeUtils;
import com.lorvilio.modules.utils.common.DateTimeUtils;
import com.lorvilio.modules.utils.data.DataValidator;
import com.lorvilio.modules.utils.data.ExtArraysUtil;
import com.lorvilio.modules.utils.io.FilePathUtils;
import com.lorvilio.modules.utils.ognl.OgnlObject;
import com.lorvilio.modules.utils.ognl.OgnlUtils;
import com.lorvilio.modules.utils.reflect.ClassPathUtils;
import com.lorvilio.springside.utils.ExtCollections;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UtilsTest {

	/**
	 * Bean with a single getter, read by property name both through OGNL and by
	 * ExtCollections.extractToMap.
	 */
	public static class Item {
		private final String code;

		public Item(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	@Test
	public void dates() throws Exception {
		// 23:59:30 on Feb 28 2020 is chosen so that adding a minute or two days crosses into the
		// leap day and then into March.
		final Date date = DateAndTimeUtils.parseDate("2020-02-28 23:59:30", "yyyy-MM-dd HH:mm:ss");
		assertEquals("2020-02-28 23:59:30", DateAndTimeUtils.format(date));
		assertEquals("20200228", DateAndTimeUtils.format(date, "yyyyMMdd"));
		assertEquals(2020, DateTimeUtils.getField(date, Calendar.YEAR));
		// One minute after 23:59:30 rolls over to 2020-02-29 00:00:30, because 2020 is a leap
		// year.
		assertEquals("2020-02-29 00:00:30", DateTimeUtils.format(DateTimeUtils.addMinute(date, 1), "yyyy-MM-dd HH:mm:ss"));
		// Moves two days ahead to 2020-03-01 and sets the clock to 08:00:00.
		assertEquals("2020-03-01 08:00:00", DateTimeUtils.format(DateTimeUtils.getFromDate(date, 2, 8, 0, 0), "yyyy-MM-dd HH:mm:ss"));
		// The expected side is addDays(-1) plus the fixed time, so getYesterday must keep
		// yesterday's date and set only the time fields.
		assertEquals(DateAndTimeUtils.format(DateTimeUtils.addDays(new Date(), -1), "yyyy-MM-dd") + " 01:02:03",
				DateAndTimeUtils.format(DateTimeUtils.getYesterday(1, 2, 3), "yyyy-MM-dd HH:mm:ss"));
		// threads formatting with their own patterns at the same time each get their own result
		final List<String> wrong = Collections.synchronizedList(new ArrayList<String>());
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			// Even threads use a date-only pattern and odd threads a time-only one, and every
			// iteration also formats with the default pattern; if a pattern set by one call leaked
			// into another, a mismatch would be recorded.
			final String pattern = t % 2 == 0 ? "yyyyMMdd" : "HH:mm:ss";
			final String expected = t % 2 == 0 ? "20200228" : "23:59:30";
			threads[t] = new Thread(() -> {
				for (int i = 0; i < 20000; i++) {
					String text = DateAndTimeUtils.format(date, pattern);
					if (!text.equals(expected) || !DateAndTimeUtils.format(date).equals("2020-02-28 23:59:30"))
						wrong.add(text);
				}
			});
			threads[t].start();
		}
		for (Thread thread : threads)
			thread.join();
		// The failure message gives the count and up to three of the wrong strings.
		assertTrue(wrong.size() + " wrong, such as " + wrong.subList(0, Math.min(3, wrong.size())), wrong.isEmpty());
	}

	@Test
	public void dataValidator() throws Exception {
		assertTrue(DataValidator.isBlank(null));
		// A string of only whitespace counts as blank.
		assertTrue(DataValidator.isBlank(" "));
		assertTrue(DataValidator.isBlank(new int[0]));
		assertTrue(DataValidator.isBlank(new ArrayList<Object>()));
		assertTrue(DataValidator.isBlank(new HashMap<Object, Object>()));
		// The current directory is not blank because it has entries.
		assertFalse(DataValidator.isBlank(new File(".")));
		// an empty file or folder is blank, a file with content is not
		File emptyDir = Files.createTempDirectory("blank").toFile();
		assertTrue(DataValidator.isBlank(emptyDir));
		File file = new File(emptyDir, "a.txt");
		assertTrue(file.createNewFile() && DataValidator.isBlank(file));
		Files.write(file.toPath(), new byte[] { 1 });
		assertFalse(DataValidator.isBlank(file));
		// Zero is a value, so it is not blank.
		assertFalse(DataValidator.isBlank(0));
		assertTrue(DataValidator.isNumberStr("-1.5"));
		// A trailing dot with no digits after it is rejected, while a leading sign is accepted.
		assertFalse(DataValidator.isNumberStr("1."));
		assertTrue(DataValidator.isIntegerStr("+12"));
		assertFalse(DataValidator.isIntegerStr("1.0"));
		// Extensions are matched without regard to case, after the path, against a pipe-separated
		// list; docx does not match doc.
		assertTrue(DataValidator.isAccept("a/B.DOC", "doc|pdf"));
		assertFalse(DataValidator.isAccept("a.docx", "doc|pdf"));
		assertTrue(DataValidator.isImageStr("x.jpeg"));
		assertTrue(DataValidator.isImageStr("x.bmp"));
		assertTrue(DataValidator.isImageType("image/PNG"));
		// Values of different types are compared: the integer 1 equals the string "1".
		assertTrue(DataValidator.equals(1, "1"));
		assertTrue(DataValidator.isString(""));
	}

	enum Color {
		RED
	}

	@Test
	public void arrays() {
		// null stays null rather than becoming an empty list.
		assertNull(ExtArraysUtil.toCollection(null));
		List<String> list = Arrays.asList("a");
		assertEquals(list, ExtArraysUtil.toCollection(list));
		// Primitive arrays are boxed element by element.
		assertEquals(Arrays.asList(1, 2), ExtArraysUtil.toCollection(new int[] { 1, 2 }));
		assertEquals(Collections.singletonList("s"), ExtArraysUtil.toCollection("s"));
		// Enum constants become their names, while other elements pass through unchanged.
		assertArrayEquals(new Object[] { "RED", 1 }, ExtArraysUtil.toArray((Object) new Object[] { Color.RED, 1 }));
		assertEquals(Arrays.asList("RED"), ExtArraysUtil.toCollection(Color.values()));
		assertArrayEquals(new Object[] { 1L }, ExtArraysUtil.toArray(new long[] { 1 }));
		assertArrayEquals(new Object[] { 1.5f }, ExtArraysUtil.toArray(new float[] { 1.5f }));
		assertArrayEquals(new Object[] { (short) 1 }, ExtArraysUtil.toArray(new short[] { 1 }));
		assertArrayEquals(new Object[] { (byte) 1 }, ExtArraysUtil.toArray(new byte[] { 1 }));
		assertArrayEquals(new Object[] { 'c' }, ExtArraysUtil.toArray(new char[] { 'c' }));
		assertArrayEquals(new Object[] { 2.5 }, ExtArraysUtil.toArray(new double[] { 2.5 }));
		assertArrayEquals(new Object[] { true }, ExtArraysUtil.toArray(new boolean[] { true }));
		// A value that is not an array becomes a one-element array.
		assertArrayEquals(new Object[] { "x" }, ExtArraysUtil.toArray("x"));
	}

	@Test
	public void ognl() throws Exception {
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("name", "li");
		Map<String, Object> root = new HashMap<String, Object>();
		root.put("user", user);
		root.put("items", Arrays.asList(new Item("a"), new Item("b")));
		OgnlObject obj = OgnlUtils.createObject(root);
		assertEquals("li", obj.getValue("user.name"));
		// OGNL can call methods, so items.size() yields Integer 2.
		assertEquals(2, obj.getValue("items.size()"));
		assertEquals("b", obj.getValue("items[1].code"));
		// setValue writes into the same map object that root holds, as the next check on user
		// shows.
		obj.setValue("user.name", "wu");
		assertEquals("wu", user.get("name"));
	}

	@Test
	public void paths() {
		// Backslashes become forward slashes and doubled slashes collapse to one.
		assertEquals("a/b/c.txt", FilePathUtils.processPath("a\\b//c.txt"));
		assertEquals("/a/b/", FilePathUtils.getFileDir("/a/b/c.txt"));
		// A last segment without an extension is treated as a directory, so /a/b gives /a/b/.
		assertEquals("/a/b/", FilePathUtils.getFileDir("/a/b"));
		assertTrue(FilePathUtils.isImageFile("x.BMP"));
		// With true the result keeps the directory and base name, joined by an underscore to six
		// word characters and fourteen digits; with false only the random part and the extension
		// remain.
		assertTrue(FilePathUtils.randomFileName("/d/test.doc", true).matches("/d/test_\\w{6}\\d{14}\\.doc"));
		assertTrue(FilePathUtils.randomFileName("/d/test.doc", false).matches("\\w{6}\\d{14}\\.doc"));
		// The count argument sets the length of the random suffix, two here.
		assertTrue(FilePathUtils.randomFileName("abc", 2, false).matches("abc_\\w{2}"));
		assertTrue(ClassPathUtils.getWebClassesPath().endsWith("/target/classes/"));
		// Setting the web root property switches the result to WEB-INF/classes under that root,
		// with the space kept as is; finally clears it so later tests see the default path.
		System.setProperty(ClassPathUtils.WEBAPP_ROOTKEY, "/web app");
		try {
			assertEquals("/web app/WEB-INF/classes/", ClassPathUtils.getWebClassesPath("UTF-8"));
		} finally {
			System.clearProperty(ClassPathUtils.WEBAPP_ROOTKEY);
		}
	}

	@Test
	public void collections() {
		// Each entry's key is the item's code property.
		Map<?, ?> map = ExtCollections.extractToMap(Arrays.asList(new Item("a"), new Item("b")), "code");
		assertEquals("b", ((Item) map.get("b")).getCode());
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("q_name", "li");
		params.put("page", 1);
		assertEquals(Collections.singletonMap("name", "li"), ExtCollections.extractMapStartingWith(params, "q_"));
		// A null prefix returns every entry with its key unchanged.
		assertEquals(params, ExtCollections.extractMapStartingWith(params, null));
	}

	@Test(expected = RuntimeException.class)
	public void extractMissingProperty() {
		// A property name the bean lacks raises a RuntimeException.
		ExtCollections.extractToMap(Arrays.asList(new Item("a")), "none");
	}
}
