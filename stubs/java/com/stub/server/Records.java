/*
 * Stand-in server (see StubServer): its records, tables of rows kept in memory. Each data file
 * stubs/data/<part>.json holds an object whose members are tables (arrays of objects); tests
 * replace a table with their own rows through put().
 */
package com.stub.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class Records {
	private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<String, List<Map<String, Object>>>();

	Records(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (!f.getName().endsWith(".json")) {
				continue;
			}
			Reader in = new InputStreamReader(new FileInputStream(f), "UTF-8");
			try {
				Map<String, List<Map<String, Object>>> read = new Gson().fromJson(in,
						new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
				for (Map.Entry<String, List<Map<String, Object>>> e : read.entrySet()) {
					tables.put(e.getKey(), new ArrayList<Map<String, Object>>(e.getValue()));
				}
			} finally {
				in.close();
			}
		}
	}

	/** The rows of a table (an empty table when there is none); adding to the list stores a row. */
	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<Map<String, Object>>();
			tables.put(name, t);
		}
		return t;
	}

	public synchronized void put(String name, List<Map<String, Object>> rows) {
		tables.put(name, new ArrayList<Map<String, Object>>(rows));
	}

	/** The rows whose field equals the value (compared as text). */
	public synchronized List<Map<String, Object>> where(String name, String field, Object value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(name)) {
			if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
				out.add(row);
			}
		}
		return out;
	}

	/** The first of the rows, or null when there is none. */
	public static Map<String, Object> first(List<Map<String, Object>> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The field as text ("" when the row has none). */
	public static String text(Map<String, ?> row, String field) {
		Object v = row.get(field);
		return v == null ? "" : String.valueOf(v);
	}

	/** The value as a whole number, or otherwise when it is none. */
	public static int number(Object value, int otherwise) {
		try {
			return (int) Double.parseDouble(String.valueOf(value).trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	/** The fields named, every value as text ("" when the row has none). */
	public static Map<String, Object> pick(Map<String, Object> row, String... fields) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String f : fields) {
			out.put(f, text(row, f));
		}
		return out;
	}

	/** One more than the largest number the rows hold in the field (1 for none). */
	public static long nextId(List<Map<String, Object>> rows, String field) {
		long max = 0;
		for (Map<String, Object> row : rows) {
			try {
				max = Math.max(max, (long) Double.parseDouble(String.valueOf(row.get(field))));
			} catch (NumberFormatException e) {
				// not a number: not an id
			}
		}
		return max + 1;
	}

	/**
	 * Whether the date (yyyy-MM-dd, a time may follow) lies within start and end (yyyy-MM-dd);
	 * dates compare as text and an absent or empty bound is open.
	 */
	public static boolean inDates(String date, String start, String end) {
		return (start == null || start.length() == 0 || date.compareTo(start) >= 0)
				&& (end == null || end.length() == 0 || date.compareTo(end.length() == 10 ? end + "~" : end) <= 0);
	}

	/** Page n (from 1) of the rows, size rows a page. */
	public static <T> List<T> page(List<T> rows, int n, int size) {
		int from = Math.min(rows.size(), (n - 1) * size);
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
	}
}
