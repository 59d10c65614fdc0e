/*
 * Stand-in for xUtils 2's DbUtils, which no registry serves: only the members the app calls, over
 * Android's SQLiteDatabase in the app's databases folder. One table per bean class, named after
 * the class, with an id INTEGER PRIMARY KEY AUTOINCREMENT column and one column per other declared
 * field (int and long as INTEGER, the rest as TEXT).
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

	/**
	 * xUtils 2 names its default database xUtils.db; this stub uses app.db instead.
	 */
	private static final String DEFAULT_DB_NAME = "app.db";

	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(Context context) {
		return create(context, DEFAULT_DB_NAME);
	}

	/**
	 * Opens a new handle on every call, while xUtils 2 returns one cached DbUtils per database
	 * name.
	 */
	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	/**
	 * The first row the selector finds, or null when there is none or the table does not exist.
	 */
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector, " LIMIT 1");
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Every row the selector finds, or null when the table does not exist.
	 */
	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, "");
	}

	/**
	 * Inserts a bean whose id is 0 and sets its new id; replaces the row of a bean with an id.
	 */
	public void saveOrUpdate(Object bean) throws DbException {
		String table = bean.getClass().getSimpleName();
		try {
			StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
			ContentValues values = new ContentValues();
			for (Field field : columnFields(bean.getClass())) {
				Object value = field.get(bean);
				if ("id".equals(field.getName())) {
					if ((Integer) value != 0) {
						values.put("id", (Integer) value);
					}
					continue;
				}
				boolean integer = field.getType() == int.class || field.getType() == long.class;
				columns.append(", ").append(field.getName()).append(integer ? " INTEGER" : " TEXT");
				values.put(field.getName(), value == null ? null : value.toString());
			}
			database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
			long id = database.replaceOrThrow(table, null, values);
			Field idField = bean.getClass().getDeclaredField("id");
			idField.setAccessible(true);
			idField.setInt(bean, (int) id);
		} catch (SQLiteException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(List<?> beans) throws DbException {
		try {
			for (Object bean : beans) {
				Field idField = bean.getClass().getDeclaredField("id");
				idField.setAccessible(true);
				database.delete(bean.getClass().getSimpleName(), "id = ?",
						new String[] { String.valueOf(idField.getInt(bean)) });
			}
		} catch (SQLiteException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, String limit) throws DbException {
		Class<?> type = selector.getEntityType();
		String table = type.getSimpleName();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { table });
			boolean exists = cursor.moveToFirst();
			cursor.close();
			if (!exists) {
				return null;
			}
			cursor = database.rawQuery("SELECT * FROM " + table + selector.getClause() + limit,
					selector.getArgs());
			List<T> result = new ArrayList<T>();
			while (cursor.moveToNext()) {
				Object bean = type.newInstance();
				for (Field field : columnFields(type)) {
					int index = cursor.getColumnIndex(field.getName());
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					if (field.getType() == int.class) {
						field.setInt(bean, cursor.getInt(index));
					} else if (field.getType() == long.class) {
						field.setLong(bean, cursor.getLong(index));
					} else {
						field.set(bean, cursor.getString(index));
					}
				}
				result.add((T) bean);
			}
			return result;
		} catch (SQLiteException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static List<Field> columnFields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
